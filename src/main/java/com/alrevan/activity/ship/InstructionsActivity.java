/*
 * Shows usage instructions as a remote web page in a WebView. InitView finds the view, enables
 * JavaScript, turns off local file access, turns on built-in zoom controls and starts loading the
 * page. InitData only calls the base class.
 */
package com.alrevan.activity.ship;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.utils.L;

public class InstructionsActivity extends ShipBaseActivity {

	private String tag = "InstructionsActivity";
	
	private WebView instructions_wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = InstructionsActivity.this;
		title = "使用说明";
		L.i("----------oncreate");
		setContentView(R.layout.activity_instructions);

		InitView();
		InitData();
	}

	@Override
	protected void InitView() {
		super.InitView();
		
		instructions_wv = (WebView) findViewById(R.id.instructions_wv);
		// All settings are applied before loadUrl, so the first page load already runs with
		// JavaScript on and file access off.
		instructions_wv.getSettings().setJavaScriptEnabled(true);
		instructions_wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings websetting = instructions_wv.getSettings();
		websetting.setAllowFileAccess(false);
		websetting.setBuiltInZoomControls(true); // 设置显示缩放按钮
		instructions_wv.loadUrl("http://www.cargo-app.example/foruse.html");
	}

	@Override
	protected void InitData() {
		super.InitData();
	}

}
