/*
 * Wraps an AlertDialog that is shown at once with a custom layout, whose title, text, list and two
 * buttons are switched on by flags. The title and content setters only record their value and
 * raise a flag. show() then applies visibility and content, so those setters must be called before
 * show(). The button setters write text and listener straight to the views, and show() hides any
 * button whose setter was never called.
 */
package com.cyrara.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrara.R;

public class AlertDialogUtil {
	/**
	 * Each flag only ever goes from false to true; nothing here resets it.
	 */
	private boolean isTitle = false, isText = false, isList = false,
			isConfirm = false, isCancel = false;
	private String title, content;
	private BaseAdapter baseAdapter;
	private AdapterView.OnItemClickListener onItemClickListener;

	private View alert_title_v;
	private TextView tv_title, tv_content, btn_confirm, btn_cancel;
	private ListView lv_items;

	private AlertDialog alertDialog;
	private Window window;
	private View.OnClickListener confrimClickListener, cancelClickListener;
	private String confrimText, cancelText;
	private Context context;

	public AlertDialogUtil(Context context) {
		this.context = context;

		alertDialog = new AlertDialog.Builder(this.context).create();
		// The dialog is shown before its window gets the content view, so it is already visible
		// when construction ends.
		alertDialog.show();

		window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_alert);

		btn_confirm = (TextView) window.findViewById(R.id.btn_confirm);
		btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
		tv_title = (TextView) window.findViewById(R.id.alert_title);
		lv_items = (ListView) window.findViewById(R.id.lv_alert_dialog);
		tv_content = (TextView) window.findViewById(R.id.alert_content);

		alert_title_v = window.findViewById(R.id.alert_title_v);
	}

	public void setTitle(String title) {
		this.title = title;
		isTitle = true;
	}

	public void setContent(String text) {
		content = text;
		isText = true;
	}

	/**
	 * Sets the list flag without clearing the text flag, so text and list can both appear.
	 */
	public void setContent(BaseAdapter listAdapter,
			AdapterView.OnItemClickListener itemClickListener) {
		isList = true;
		baseAdapter = listAdapter;
		onItemClickListener = itemClickListener;
	}

	/**
	 * Resource ids are turned into strings right away through the context.
	 */
	public void setTitle(int titleId) {
		title = context.getString(titleId);
		isTitle = true;
	}

	public void setContent(int contentId) {
		content = context.getString(contentId);
		isText = true;
	}

	/**
	 * Calling this again reapplies the same flags, since none of them are ever cleared.
	 */
	public void show() {
		if (isTitle) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
			alert_title_v.setVisibility(View.VISIBLE);
		} else {
			tv_title.setVisibility(View.GONE);
			alert_title_v.setVisibility(View.GONE);
		}

		if (isText) {
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(content);
		} else {
			tv_content.setVisibility(View.GONE);
		}

		if (isList) {
			lv_items.setVisibility(View.VISIBLE);
			lv_items.setAdapter(baseAdapter);
			lv_items.setOnItemClickListener(onItemClickListener);
		} else {
			lv_items.setVisibility(View.GONE);
		}

		// One divider serves both buttons: if either button has no setter call, the divider is
		// hidden.
		View lineView = window.findViewById(R.id.line);
		if (!isConfirm) {
			lineView.setVisibility(View.GONE);
			btn_confirm.setVisibility(View.GONE);
		}
		if (!isCancel) {
			lineView.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
		}
	}

	public void setCancelClickListener(String cancelText,
			View.OnClickListener cancelClickListener) {
		isCancel = true;
		this.cancelText = cancelText;
		// The text and listener take effect at once; only the button's visibility waits for
		// show().
		btn_cancel.setText(this.cancelText);
		this.cancelClickListener = cancelClickListener;
		btn_cancel.setOnClickListener(this.cancelClickListener);
	}

	public void setConfirmClickListener(String confrimText,
			View.OnClickListener confrimClickListener) {
		isConfirm = true;
		this.confrimClickListener = confrimClickListener;
		this.confrimText = confrimText;
		btn_confirm.setText(this.confrimText);
		btn_confirm.setOnClickListener(this.confrimClickListener);
	}

	public void cancel() {
		alertDialog.cancel();
	}
}
