package com.cyrara.handler;

import com.cyrara.http.ResponseInfo;

public abstract class ResponseHandle
{
	/**
	 * 开始请求
	 */
	public abstract void onStart();

	/**
	 * 取消请求
	 */
	public void onCancel()
	{
	}

	/**
	 * 成功
	 * @param responseInfo
	 */
	public abstract void onSuccess(ResponseInfo responseInfo);

	/**
	 * 失败
	 * @param _responseInfo
	 */
	public abstract void onFailure(ResponseInfo _responseInfo);

	/**
	 * 结束请求
	 */
	public abstract void onFinish();
}
