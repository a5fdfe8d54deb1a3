/*
 * Mirrors WebView loading progress in a waiting overlay: the bar and layout are looked up once
 * from the activity, so its content view must already be set, then the bar takes each progress
 * value and the overlay stays visible until progress reaches 100.
 */
package com.alrevan.talk;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alrevan.R;

/**
 * 聊天页面加载时显示等待进度
 */
public class TalkWebChromeClient extends WebChromeClient {
	private View web_wait_layout;
	private ProgressBar web_wait_progress;

	public TalkWebChromeClient(Activity activity) {
		web_wait_layout = activity.findViewById(R.id.web_wait_layout);
		web_wait_progress = (ProgressBar) activity.findViewById(R.id.web_wait_progress);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		web_wait_progress.setProgress(newProgress);
		web_wait_layout.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		super.onProgressChanged(view, newProgress);
	}
}
