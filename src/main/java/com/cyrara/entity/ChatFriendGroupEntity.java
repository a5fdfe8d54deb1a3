/*
 * Holds a friend group: its id, name, system-group flag and a list of ChatFriendEntity children,
 * with list helpers that pass straight through to that list.
 */
package com.cyrara.entity;

import java.util.List;

public class ChatFriendGroupEntity {
	/// <summary>
	/// 我的好友分组表ID
	/// </summary>
	public int ChatFriendGroupId;

	/// <summary>
	/// 名称
	/// </summary>
	public String Name;

	/// <summary>
	/// 是否是默认分组
	/// </summary>
	public int IsSystemGroup;

	/**
	 * Null after the no-arg constructor until a list is set.
	 */
	public List<ChatFriendEntity> ChatFriendEntityList;

	public ChatFriendGroupEntity() {

	}

	/**
	 * Keeps the caller's list reference, so later changes on either side are shared.
	 */
	public ChatFriendGroupEntity(String name, List<ChatFriendEntity> friends) {
		this.Name = name;
		this.ChatFriendEntityList = friends;
	}

	public int getChatFriendGroupId() {
		return ChatFriendGroupId;
	}

	public void setChatFriendGroupId(int chatFriendGroupId) {
		ChatFriendGroupId = chatFriendGroupId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getIsSystemGroup() {
		return IsSystemGroup;
	}

	public void setIsSystemGroup(int isSystemGroup) {
		IsSystemGroup = isSystemGroup;
	}

	public List<ChatFriendEntity> getChatFriendEntityList() {
		return ChatFriendEntityList;
	}

	public void setChatFriendEntityList(
			List<ChatFriendEntity> chatFriendEntityList) {
		ChatFriendEntityList = chatFriendEntityList;
	}

	/**
	 * add and both remove methods throw NullPointerException while the list is null.
	 */
	public void add(ChatFriendEntity chatFriendEntity) {
		this.ChatFriendEntityList.add(chatFriendEntity);
	}

	public void remove(ChatFriendEntity chatFriendEntity) {
		this.ChatFriendEntityList.remove(chatFriendEntity);
	}

	/**
	 * An int argument picks this index-based overload, not removal by equality.
	 */
	public void remove(int position) {
		this.ChatFriendEntityList.remove(position);
	}

	/**
	 * Returns 0 for a null or empty list.
	 */
	public int getChildSize() {

		if (ChatFriendEntityList != null && ChatFriendEntityList.size() > 0) {
			return ChatFriendEntityList.size();
		}
		return 0;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
	 */
	public ChatFriendEntity getChild(int childPosition) {
		return ChatFriendEntityList.get(childPosition);
	}
}
