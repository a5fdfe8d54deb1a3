/*
 * Carries one entry of a recent-chat list: the chat record, the friend's id, nickname and avatar,
 * the last content and its creation time. Fields are public, with plain accessors, and the class
 * can be serialized with Java serialization.
 */
package com.cyrara.entity;

import java.io.Serializable;

public class RecentChatEntity implements Serializable {
	/**
	 * A fixed serialVersionUID means the class's generated id cannot change on recompiling;
	 * serialized objects still need field types that stay compatible to read back.
	 */
	private static final long serialVersionUID = 1L;

	public int ChatRecordId;
	public String NickName;
	public String ChatContent;
	public String CreatedDateTime;
	public String FriendAvatar;
	
	public int FriendId;
	public int getChatRecordId() {
		return ChatRecordId;
	}
	public void setChatRecordId(int chatRecordId) {
		ChatRecordId = chatRecordId;
	}
	public int getFriendId() {
		return FriendId;
	}
	public void setFriendId(int friendId) {
		FriendId = friendId;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getFriendAvatar() {
		return FriendAvatar;
	}
	public void setFriendAvatar(String friendAvatar) {
		FriendAvatar = friendAvatar;
	}
	public String getChatContent() {
		return ChatContent;
	}
	public void setChatContent(String chatContent) {
		ChatContent = chatContent;
	}
	public String getCreatedDateTime() {
		return CreatedDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		CreatedDateTime = createdDateTime;
	}
}
