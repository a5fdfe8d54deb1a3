/*
 * Base for request managers. The constructor prepares RequestParams carrying the access token and,
 * for a logged-in user, the user id, plus an HttpManager for subclasses to call. Results travel
 * back through sendManagerMessage, which posts to a Handler or, when none is set, calls
 * handleMessage directly. handleMessage hands SUCCESS_MESSAGE payloads to the stored
 * ResponseHandle.
 */
package com.cyrara.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.cyrara.app.BaseApp;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseManager
{
	protected static final int SUCCESS_MESSAGE = 0;

	public HttpManager httpManager = null;

	public Context context = null;

	public ResponseHandle responseHandler = null;

	public String requestUrl = ""; // url

	public ResponseInfo responseInfo = null;

	public List<NameValuePair> requestParameters = null; // 参数

	public RequestParams requestParams = null; // 参数

	private Handler handler;

	private static final String tag = "BaseManager";

	public BaseManager(Context _context)
	{
		this.context = _context;
		requestParameters = new ArrayList<NameValuePair>();
		responseInfo = null;
		requestParams = new RequestParams();
		httpManager = new HttpManager();
		SetRequestParams();
	}

	/**
	 * 设置访问参数
	 */
	private void SetRequestParams()
	{
		// Nothing is added when BaseApp has no context yet, and the UserId entry goes in only when
		// a user is logged in.
		if (BaseApp.context != null)
		{
			if (BaseApp.UserIsLogin())
			{
				requestParams.put("UserId", String.valueOf(BaseApp.getUserId()));
			}
			requestParams.put("access_token", BaseApp.getAppAccessToken());
		}
	}

	/**
	 * 返回
	 */
	public void getResponse(ResponseHandle _responseHandle)
	{
		// Subclasses call this first, so the handler is stored before any response arrives.
		responseHandler = _responseHandle;
	}

	protected void handleMessage(Message message)
	{
		try
		{
			switch (message.what)
			{
				case SUCCESS_MESSAGE:
				{
					responseHandler.onSuccess((ResponseInfo) message.obj);
					break;
				}
			}
		}
		catch (Throwable e)
		{
		}
	}

	/**
	 * 发送后台消息
	 */
	public void sendManagerMessage(Message msg)
	{
		if (handler == null)
		{
			handleMessage(msg);
		}
		else
		{
			// Posting is skipped when the current thread is interrupted, so the result is dropped.
			if (!Thread.currentThread().isInterrupted())
			{
				handler.sendMessage(msg);
			}
		}
	}

	protected Message obtain_Message(int responseMessageId, Object responseMessageData)
	{
		return Message.obtain(handler, responseMessageId, responseMessageData);
	}
}
