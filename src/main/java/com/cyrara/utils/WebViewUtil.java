/*
 * Applies WebView settings in two separate calls: one turns on JavaScript, DOM storage and UTF-8
 * as the default text encoding, and the other sets the default cache mode and enables database
 * storage.
 */
package com.cyrara.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView设置
 */
public class WebViewUtil {
	public static void setDefaultWebviewSettings(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
	}

	public static void setAppCacheWebviewSettings(Context context, WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDatabaseEnabled(true);
	}
}
