/*
 * Base activity that fills in a shared header bar for its subclasses and keeps a loading dialog
 * and a static reference to the latest created instance. Subclasses set title and
 * IsVisibilityHeaderAddButton, then call InitView, which looks up the header views and reads two
 * visibility flags from the launching Intent. They then call InitData, which applies title, back
 * button, header visibility and add button in that order. Subclasses override HeaderAddButtonEvent
 * for the add button, and request failures can go to OnHttpRequestFailure.
 */
package com.alrevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.app.App;
import com.cyrara.activity.BaseActivity;
import com.cyrara.dialog.AlertDialogUtil;
import com.cyrara.dialog.LoadingDialog;
import com.cyrara.http.ResponseInfo;
import com.cyrara.utils.L;

public class ShipBaseActivity extends BaseActivity {
	/**
	 * Overwritten in each onCreate, so it points to the most recently created activity of this
	 * family.
	 */
	public static ShipBaseActivity instance = null;
	public LoadingDialog loading = null;
	/** 全局公共的dialog */
	public AlertDialogUtil dialog;
	public ResponseInfo<?> responseInfo;

	private TextView header_top_title;
	private ImageView header_go_back_iv;
	private LinearLayout header_go_back_linearlayout;
	private RelativeLayout header_base_layout_relativelayout;

	private Boolean IsVisibilityHeader = false;// 隐藏头部
	private Boolean IsVisibilityHeaderGoBack = false;// 隐藏返回按钮
	/**
	 * Public so a subclass can turn on the add button; it must be set before InitData runs.
	 */
	public Boolean IsVisibilityHeaderAddButton = false;// 显示添加按钮

	private LinearLayout header_add_linearlayout;
	private ImageView header_add_iv;

	/**
	 * Request code passed to startActivityForResult in GoLogin.
	 */
	private int GOTO_LOGIN = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		loading = new LoadingDialog(this);
	}

	@Override
	protected void InitView() {
		super.InitView();
		header_top_title = (TextView) findViewById(R.id.header_top_title);
		header_go_back_iv = (ImageView) findViewById(R.id.header_go_back_iv);
		header_go_back_linearlayout = (LinearLayout) findViewById(R.id.header_go_back_linearlayout);

		header_base_layout_relativelayout = (RelativeLayout) findViewById(R.id.header_base_layout_relativelayout);

		// Each extra defaults to false, so an Intent without it keeps the header and back button
		// shown. Any exception while reading is ignored and leaves the default in place.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				IsVisibilityHeader = intent.getBooleanExtra("VisibilityHeader",
						false);
			}
		} catch (Exception ex) {

		}
		//隐藏返回按钮
		try{
			Intent intent = getIntent();
			if (intent != null) {
				IsVisibilityHeaderGoBack = intent.getBooleanExtra("IsVisibilityHeaderGoBack",
						false);
			}
		}catch(Exception ex){
			
		}
		header_add_iv = (ImageView) findViewById(R.id.header_add_iv);
		header_add_linearlayout = (LinearLayout) findViewById(R.id.header_add_linearlayout);
	}

	@Override
	protected void InitData() {
		super.InitData();
		// Runs after InitView has looked up the header views; each setter skips its work when its
		// view was not found.
		SetTitle();
		SetGoback();
		SetHeaderVisibility();
		SetHeaderAddButtonVisibility();
	}

	/**
	 * 设置title
	 */
	private void SetTitle() {
		if (header_top_title != null && title != null && !title.equals("")) {
			header_top_title.setText(title);
		}
	}

	private void SetGoback() {
		if (header_go_back_linearlayout != null) {
			// A true IsVisibilityHeaderGoBack removes the back area; otherwise tapping it finishes
			// the activity.
			if (IsVisibilityHeaderGoBack) {
				header_go_back_linearlayout.setVisibility(View.GONE);
			} else {
				header_go_back_linearlayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ShipBaseActivity.this.finish();
					}
				});
			}
		}
	}

	/**
	 * 头部增加按钮点击事件
	 */
	protected void HeaderAddButtonEvent() {
	}

	/**
	 * 头部增加按钮
	 */
	private void SetHeaderAddButtonVisibility() {
		// All three conditions must hold: the flag is set and both views exist in the layout.
		// Layouts without the add views are skipped.
		if (IsVisibilityHeaderAddButton && header_add_linearlayout != null
				&& header_add_iv != null) {
			header_add_linearlayout.setVisibility(View.VISIBLE);
			header_add_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HeaderAddButtonEvent();
				}
			});
		}
	}

	/**
	 * 头部是否显示
	 */
	private void SetHeaderVisibility() {
		if (IsVisibilityHeader && header_base_layout_relativelayout != null) {
			header_base_layout_relativelayout.setVisibility(View.GONE);
		}
	}

	private void SetHeaderGoBackVisibility() {
		if (IsVisibilityHeader && header_base_layout_relativelayout != null) {
			header_base_layout_relativelayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 跳转到登录页面
	 */
	public void GoLogin() {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		startActivityForResult(intent, GOTO_LOGIN);
	}

	/**
	 * http请求异常统一处理
	 * 
	 * @param response
	 */
	public void OnHttpRequestFailure(ResponseInfo response) {
		if (response != null) {
			L.i("OnHttpRequestFailure", "response.error_code=" + response.code);
			// Only code 101 logs the user out; other failures are just logged.
			if (response.code == 101) {
				App.Logout();
			}
		}
	}
}
