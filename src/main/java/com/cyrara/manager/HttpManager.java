/*
 * Wraps HttpUtil GET and POST calls and turns each asynchronous callback into a Message carrying
 * one of the status codes declared below. Each Message goes to sendManagerMessage, which either
 * handles it at once or posts it to handler. handleMessage then reads the reply envelope (message,
 * message_detail, success, code) into a ResponseInfo. It routes that ResponseInfo to
 * parseResponseHandler.parseResponse or to responseHandler.onSuccess/onFailure. Both handler
 * fields are shared state: every Get/Post overwrites them, and each request's callback object puts
 * its own handlers back before dispatching.
 */
package com.cyrara.manager;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyrara.handler.ParseResponseHandler;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.HttpUtil;
import com.cyrara.http.ResponseInfo;
import com.cyrara.utils.L;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager{
	/**
	 * 标识当前所属类
	 */
	private String tag = HttpManager.class.getSimpleName();

	 /**
	  * Read by handleMessage for every status. It must be non-null before any message is handled,
	  * or the resulting exception is swallowed by handleMessage's outer catch.
	  */
	 public ResponseHandle responseHandler;
	
	/**
	 * Null means a successful reply goes straight to responseHandler.onSuccess instead of a
	 * parser.
	 */
	private ParseResponseHandler parseResponseHandler;
	
	protected static final int BUFFER_SIZE = 4096;
	
	/**
	 * Stores the handlers before starting the request so that callbacks fired during the call find
	 * them set.
	 */
	public void Get(String requestUrl,RequestParams requestParams, ResponseHandle responseHandler, final ParseResponseHandler parseResponseHandler) {
		this.responseHandler=responseHandler;
		this.parseResponseHandler=parseResponseHandler;
		L.i(tag, "get requestUrl=" + requestUrl + "?" + requestParams.toString());
		HttpUtil
				.get(requestUrl, requestParams,new AsyncHttpResponseHandler() {
					/** 先放回本请求的处理器：同一管理器上的后一个请求已改了这两个字段 */
					@Override
					protected void handleMessage(Message message) {
						// Restores the handlers before super.handleMessage runs onSuccess and the
						// other callbacks. Those callbacks reach the outer handleMessage through
						// sendManagerMessage, which reads these fields.
						HttpManager.this.responseHandler = responseHandler;
						HttpManager.this.parseResponseHandler = parseResponseHandler;
						super.handleMessage(message);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The body is decoded with the platform default charset. The resulting
						// string becomes message.obj, which handleMessage parses as JSON.
						sendManagerMessage(obtain_Message(SUCCESS_MESSAGE,
								new String(responseBody)));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The status code, body and error are dropped, so handleMessage can only
						// report a generic failure.
						sendManagerMessage(obtainMessage(FAILURE_MESSAGE, null));
					}

					@Override
					public void onCancel() {
						super.onCancel();
						sendManagerMessage(obtainMessage(CANCEL_MESSAGE, null));
					}

					@Override
					public void onFinish() {
						super.onFinish();
						sendManagerMessage(obtainMessage(FINISH_MESSAGE, null));
					}

					@Override
					public void onStart() {
						super.onStart();
						sendManagerMessage(obtainMessage(START_MESSAGE, null));
					}
				});

	}
	/**
	 * Same flow as Get; only the HTTP method differs.
	 */
	public void Post(String requestUrl,RequestParams requestParams, ResponseHandle responseHandler, final ParseResponseHandler parseResponseHandler) {
		this.responseHandler=responseHandler;
		this.parseResponseHandler=parseResponseHandler;
		L.i(tag, "post requestUrl=" + requestUrl + "?" + requestParams.toString());
		HttpUtil
				.post(requestUrl, requestParams,new AsyncHttpResponseHandler() {
					/** 先放回本请求的处理器：同一管理器上的后一个请求已改了这两个字段 */
					@Override
					protected void handleMessage(Message message) {
						HttpManager.this.responseHandler = responseHandler;
						HttpManager.this.parseResponseHandler = parseResponseHandler;
						super.handleMessage(message);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						sendManagerMessage(obtain_Message(SUCCESS_MESSAGE,
								new String(responseBody)));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						sendManagerMessage(obtainMessage(FAILURE_MESSAGE, null));
					}

					@Override
					public void onCancel() {
						super.onCancel();
						sendManagerMessage(obtainMessage(CANCEL_MESSAGE, null));
					}

					@Override
					public void onFinish() {
						super.onFinish();
						sendManagerMessage(obtainMessage(FINISH_MESSAGE, null));
					}

					@Override
					public void onStart() {
						super.onStart();
						sendManagerMessage(obtainMessage(START_MESSAGE, null));
					}
				});

	}

	/**
	 * Exceptions from every case, including those thrown by the callers' handlers, are caught and
	 * ignored, so a failing callback ends silently.
	 */
	@SuppressWarnings("rawtypes")
	protected void handleMessage(Message message) {

		try {
			ResponseInfo responseInfo;
			switch (message.what) {
			case SUCCESS_MESSAGE:
				responseInfo = new ResponseInfo();
				try{
					// An empty or missing body is reported as a failure with code 0, even though
					// the HTTP call succeeded.
					if (message == null || message.obj==null || message.obj.toString().equals("")) {
						responseInfo.message = "请求成功但无任何数据返回";
						responseInfo.message_detail = "请求成功但返回的数据为空";
						responseInfo.code = 0;
						responseInfo.success = false;
						responseHandler.onFailure(responseInfo);
						return;
					}
					String responseString = message.obj.toString();
					L.i(tag, "responseString=" + responseString);
					responseInfo.setResponseString(responseString);
					try {
						// If the body is not JSON, or a key is missing, parsing stops at that
						// point. Fields already read are kept and success is not set here.
						JSONObject jsonObject = new JSONObject(
								responseInfo.getResponseString());
						if (jsonObject != null) {
							responseInfo.message = jsonObject
									.getString("message");
							responseInfo.message_detail = jsonObject
									.getString("message_detail");
							String success = jsonObject.getString("success");
							responseInfo.code = jsonObject.getInt("code");
							// The comparison ignores case: "True" gives true, while "1" or "yes"
							// give false.
							if (success.toLowerCase().equals("true"))
								responseInfo.success = true;
							else
								responseInfo.success = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// A failure always goes to responseHandler.onFailure, even when a parser is
					// present. Only success is routed to parseResponseHandler.
					if(parseResponseHandler==null){
						if (responseInfo.success)
							responseHandler.onSuccess(responseInfo);
						else
							responseHandler.onFailure(responseInfo);
					}
					else{
						if (responseInfo.success)
							parseResponseHandler.parseResponse(responseInfo);
						else
							responseHandler.onFailure(responseInfo);
					}
				} catch (Throwable t) {
				}
				break;
			case FAILURE_MESSAGE:
				responseInfo = new ResponseInfo();
				try {
					responseInfo.success = false;
					responseInfo.message = "请求失败";
					// Every transport failure produces this same message, with no code or detail.
					responseHandler.onFailure(responseInfo);
				} catch (Throwable t) {

				}
				break;
			case START_MESSAGE:
				responseHandler.onStart();
				break;
			case CANCEL_MESSAGE:
				responseHandler.onCancel();
				break;
			case FINISH_MESSAGE:
				responseHandler.onFinish();
				break;
			case PROGRESS_MESSAGE:
				break;
			case RETRY_MESSAGE:
				break;
			}
		} catch (Throwable error) {

		}
	}

	protected static final int SUCCESS_MESSAGE = 0;

	protected static final int FAILURE_MESSAGE = 1;

	protected static final int START_MESSAGE = 2;

	protected static final int FINISH_MESSAGE = 3;

	protected static final int PROGRESS_MESSAGE = 4;

	protected static final int RETRY_MESSAGE = 5;

	protected static final int CANCEL_MESSAGE = 6;

	/**
	 * handler may be null; the Message is still usable because sendManagerMessage then handles it
	 * directly.
	 */
	protected Message obtain_Message(int responseMessageId,
			Object responseMessageData) {
		return Message.obtain(handler, responseMessageId, responseMessageData);
	}

	/**
	 * With no handler, the message is processed synchronously on the calling thread. Otherwise it
	 * is posted, and it is silently dropped if the current thread has been interrupted.
	 */
	public void sendManagerMessage(Message msg) {
		if (handler == null) {
			handleMessage(msg);
		} else if (!Thread.currentThread().isInterrupted()) {
			handler.sendMessage(msg);
		}
	}
	
	private Handler handler;
}
