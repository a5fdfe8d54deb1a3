/*
 * Activity base that builds a loading dialog on creation and keeps shared fields for the title,
 * tag, not-logged-in message and an alert helper.
 */
package com.cyrara.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.cyrara.dialog.AlertDialogUtil;
import com.cyrara.dialog.LoadingDialog;

public class BaseActivity extends Activity {
	public Context context;
	public String title = "示例物流";
	public String tag = "BaseActivity";
	public LoadingDialog loading = null;
	public AlertDialogUtil dialog;
	public String msg_noLogin = "您尚未登录，请先登录之后再操作";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created only after super.onCreate, so loading stays null until onCreate has run.
		loading = new LoadingDialog(this);
	}

	protected void InitView() {
	}

	protected void InitData() {

	}

	protected void SetListViewEmptyView(ListView lv) {

	}
}
