/*
 * Defines the callback that turns a finished ResponseInfo into parsed results.
 */
package com.cyrara.handler;

import com.cyrara.http.ResponseInfo;

public abstract class ParseResponseHandler
{
	public abstract void parseResponse(ResponseInfo responseInfo);
}
