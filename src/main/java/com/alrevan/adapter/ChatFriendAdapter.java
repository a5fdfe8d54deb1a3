/*
 * Feeds an ExpandableListView from a list of friend groups. Group rows show the group name with
 * its child count, and child rows show a friend's name. Tapping a friend opens UUChatActivity with
 * that friend passed as the serializable "friend" extra. Every callback indexes straight into the
 * same group list, so group and child positions always refer to that list's current contents.
 */
package com.alrevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.chat.UUChatActivity;
import com.cyrara.entity.ChatFriendEntity;
import com.cyrara.entity.ChatFriendGroupEntity;

import java.util.List;

/**
 * 好友分组列表，点击好友进入聊天
 */
public class ChatFriendAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<ChatFriendGroupEntity> group;

	public ChatFriendAdapter(Context context, List<ChatFriendGroupEntity> group) {
		this.context = context;
		this.group = group;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return group.get(groupPosition).getChildSize();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return group.get(groupPosition).getChild(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given, and a new row is inflated only when
		// convertView is null.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_chat_group_friend, null);
		}
		// Shows the name plus the count, so a group holding 3 friends reads "Name (3)".
		ChatFriendGroupEntity entity = group.get(groupPosition);
		((TextView) convertView.findViewById(R.id.name_item)).setText(entity.getName() + " ("
				+ getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_chat_friend_item, null);
		}
		final ChatFriendEntity friend = group.get(groupPosition).getChild(childPosition);
		((TextView) convertView.findViewById(R.id.name_item)).setText(friend.getName());
		// The listener is set again on every bind, so a recycled row opens the friend it shows
		// now, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UUChatActivity.class);
				// ChatFriendEntity is Serializable, which lets the whole friend travel inside the
				// Intent.
				intent.putExtra("friend", friend);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
