/*
 * Routes HTTP GET and POST calls through one shared asynchronous client with a 15 second timeout.
 * Every request URL first passes through url, which can move requests aimed at the built-in host
 * to another host named by a system property. Each request also runs in its own HTTP context
 * layered over the client's shared one.
 */
package com.cyrara.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 全局唯一的异步HTTP客户端
 */
public class HttpUtil {
	/** 代码中写定的服务器地址 */
	public static final String HOST = "http://203.0.113.10:9002";
	/** 系统属性：设置后替换写定的服务器地址，例如 http://127.0.0.1:8080 */
	public static final String HOST_PROPERTY = "alrevan.host";

	private static AsyncHttpClient client = new AsyncHttpClient() {
		/** 每个请求用自己的上下文（读不到的属性取共用的），并发请求不会互相覆盖对方的连接 */
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// Wrapping the shared context gives each request a child context: lookups fall back to
			// the parent, while values written during the request stay local to it.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	static {
		client.setTimeout(15000);
	}

	public static String url(String requestUrl) {
		String host = System.getProperty(HOST_PROPERTY);
		// Only URLs that start with HOST are rewritten, and an unset or empty property leaves
		// every URL unchanged. For example, with the property set to host H, HOST + "/api/login"
		// becomes H + "/api/login".
		if (host != null && !host.equals("") && requestUrl.startsWith(HOST)) {
			return host + requestUrl.substring(HOST.length());
		}
		return requestUrl;
	}

	public static void get(String requestUrl, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(url(requestUrl), params, responseHandler);
	}

	public static void post(String requestUrl, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url(requestUrl), params, responseHandler);
	}
}
