/*
 * Adapts a list of key and text entries to dialog rows that show only the text, and a null list
 * gives zero rows.
 */
package com.cyrara.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrara.R;
import com.cyrara.dialog.AlertDialogEntity;

import java.util.List;

/**
 * 对话框列表适配器
 */
public class DialogItemAdapter extends BaseAdapter {
	private Context context;
	private List<AlertDialogEntity> list;

	public DialogItemAdapter(Context context, List<AlertDialogEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled one is given, and with no holder kept, the text
		// view is looked up on every bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dialog_alert_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_txt)).setText(list.get(position).getText());
		return convertView;
	}
}
