/*
 * Binds RecentChatEntity records to rows showing the friend's nickname, time and last message in
 * black, with the new-message badge hidden on every bind. Tapping a row builds a ChatFriendEntity
 * from that row's nickname, friend id and avatar and opens ChattingActivity with it. The adapter
 * keeps no state beyond its list and context.
 */
package com.alrevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.chat.ChattingActivity;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.entity.ChatFriendEntity;
import com.cyrara.entity.RecentChatEntity;

import java.util.List;

public class RecentChatAdapter extends AdapterBase {
	
	private String TAG="RecentChatAdapter";
	private int position = 0;
	/**
	 * 适配器的数据
	 */
	public List<RecentChatEntity> list;
	
	public RecentChatAdapter(Context context, List<RecentChatEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Null list counts as zero rows, so getView below is reached only with a non-null list.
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

	public void setSelectItem(int index) {
		position = index;
	}

	/**
	 * Reuses convertView and its cached holder when given; otherwise it inflates recent_chat_item
	 * and looks the views up once.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.recent_chat_item, null);
			holder = new ViewHolder();
			
			holder.FriendAvatar_iv = (ImageView) convertView.findViewById(R.id.FriendAvatar_iv);
			holder.NickName_tv = (TextView) convertView.findViewById(R.id.NickName_tv);
			holder.CreatedDateTime_tv = (TextView) convertView.findViewById(R.id.CreatedDateTime_tv);
			holder.ChatContent_tv = (TextView) convertView.findViewById(R.id.ChatContent_tv);
			holder.recent_new_num = (TextView) convertView.findViewById(R.id.recent_new_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RecentChatEntity entity=list.get(position);
		holder.NickName_tv.setText(entity.getNickName());
		holder.NickName_tv.setTextColor(Color.BLACK);
		holder.CreatedDateTime_tv.setText(entity.getCreatedDateTime());
		holder.CreatedDateTime_tv.setTextColor(Color.BLACK);
		holder.ChatContent_tv.setText(entity.getChatContent());
		holder.ChatContent_tv.setTextColor(Color.BLACK);
		// Hidden on every bind, so a recycled row never shows a stale count.
		holder.recent_new_num.setVisibility(View.INVISIBLE);
		
		// A new listener is attached on every bind and captures this position's entity, so a
		// recycled row opens the chat for the item it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				ChatFriendEntity friend=new ChatFriendEntity();
				friend.setName(entity.getNickName());
				friend.setId(entity.getFriendId());
				friend.setFace(entity.getFriendAvatar());
				
				Intent intent = new Intent(context, ChattingActivity.class);
				intent.putExtra("friend", friend);
				// FLAG_ACTIVITY_NEW_TASK lets the activity start when the adapter's context is not
				// an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * 页面UI
	 */
	static class ViewHolder {
		/**
		 * Holder fields hold the row's views after the single findViewById pass in getView.
		 */
		public ImageView FriendAvatar_iv;// 头像
		public TextView NickName_tv;// 昵称
		public TextView CreatedDateTime_tv;// 时间
		public TextView ChatContent_tv;// 内容
		public TextView recent_new_num ;// 新消息提醒
	}
	
}
