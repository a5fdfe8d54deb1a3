/*
 * Lists chat records with two row layouts, chosen by whether a record is the user's own (right
 * layout) or the other side's (left layout). Rows are recycled per view type, and each row keeps
 * its three TextViews in a Holder tag, so binding only sets the send time, nickname and content.
 */
package com.alrevan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevan.R;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.entity.ChatRecordEntity;

import java.util.List;

/**
 * 聊天记录：自己发的在右，对方的在左
 */
public class ChatRecordAdapter extends AdapterBase {
	static class Holder {
		TextView tv_sendtime;
		TextView tv_username;
		TextView tv_chatcontent;
	}

	private List<ChatRecordEntity> list;

	public ChatRecordAdapter(Context context, List<ChatRecordEntity> list) {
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
	public int getItemViewType(int position) {
		// Type 1 marks the user's own messages and 0 the other side's; the list recycles only
		// within a type, so a right-hand row is never reused for a left-hand record.
		return list.get(position).GetIsMine() ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct values getItemViewType returns, here 0 and 1.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatRecordEntity entity = list.get(position);
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			// The layout is fixed once at inflation, and reuse stays correct because a recycled
			// view always has the same type as the record it is given.
			convertView = View.inflate(context, entity.GetIsMine() ? R.layout.chatting_item_msg_text_right
					: R.layout.chatting_item_msg_text_left, null);
			hold.tv_sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			hold.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			hold.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		hold.tv_sendtime.setText(entity.getCreatedDateTime());
		hold.tv_username.setText(entity.getSendNickName());
		hold.tv_chatcontent.setText(entity.getChatContent());
		return convertView;
	}
}
