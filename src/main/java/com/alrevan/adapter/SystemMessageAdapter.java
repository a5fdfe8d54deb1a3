/*
 * Shows system messages in a list, one row per message with its content and creation time. Rows
 * are recycled, with a Holder kept as the view tag so each bind only sets two texts, and a null
 * list gives zero rows.
 */
package com.alrevan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevan.R;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.entity.MessageEntity;

import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMessageAdapter extends AdapterBase {
	static class Holder {
		TextView message_content_list_item_tv;
		TextView message_date_list_item_tv;
	}

	/**
	 * The list is public so callers can replace or extend it, and after a change the list view
	 * refreshes only once the adapter is notified.
	 */
	public List<MessageEntity> list;

	public SystemMessageAdapter(Context context, List<MessageEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		// The Holder stored as the tag here is what the else branch reads back when a row is
		// reused.
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(context, R.layout.message_list_item, null);
			hold.message_content_list_item_tv = (TextView) convertView.findViewById(R.id.message_content_list_item_tv);
			hold.message_date_list_item_tv = (TextView) convertView.findViewById(R.id.message_date_list_item_tv);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		MessageEntity entity = list.get(position);
		hold.message_content_list_item_tv.setText(entity.getContent());
		hold.message_date_list_item_tv.setText(entity.getCreatedDateTime());
		return convertView;
	}
}
