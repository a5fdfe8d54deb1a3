/*
 * Wraps a title-less dialog showing the loading layout. It cannot be dismissed by the user, so
 * callers must call cancel. show swallows any exception, such as one thrown when the page is
 * already closed.
 */
package com.cyrara.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.cyrara.R;

/**
 * 加载中对话框
 */
public class LoadingDialog {
	private Dialog dialog;

	public LoadingDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_loading);
		dialog.setCancelable(false);
	}

	public void show() {
		try {
			dialog.show();
		} catch (Exception e) {
			// 页面已关闭
		}
	}

	public void cancel() {
		dialog.cancel();
	}
}
