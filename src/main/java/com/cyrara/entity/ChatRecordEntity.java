/*
 * Holds one chat message: sender and receiver ids, avatars and nicknames, the content, a creation
 * time string and an IsMine flag. Values come in either through the ten-argument constructor or
 * one field at a time, since the fields are public and the accessors only read or assign them.
 */
package com.cyrara.entity;

public class ChatRecordEntity {
	/// <summary>
	/// 聊天记录
	/// </summary>
	public int ChatRecordId;

	/// <summary>
	/// 发送人
	/// </summary>
	public int SendUserId;

	/// <summary>
	/// 发送人头像
	/// </summary>
	public String SendAvatar;

	/// <summary>
	/// 发送人昵称
	/// </summary>
	public String SendNickName;
	/// <summary>
	/// 聊天内容
	/// </summary>
	public String ChatContent;

	/// <summary>
	/// 接收人
	/// </summary>
	public int ReceiveUserId;
	/// <summary>
	/// 接收人头像
	/// </summary>
	public String ReceiveAvatar;

	/// <summary>
	/// 接收人昵称
	/// </summary>
	public String ReceiveNickName;

	/// <summary>
	/// 创建时间
	/// </summary>
	public String CreatedDateTime;

	/// <summary>
	/// 是否是我发的
	/// </summary>
	public boolean IsMine = false;

	/**
	 * Leaves ints at 0, strings null and IsMine false.
	 */
	public ChatRecordEntity() {
		
	}

	/**
	 * Arguments follow field order: record id, sender id, avatar and nickname, content, receiver
	 * id, avatar and nickname, time, then IsMine. Sender and receiver strings share a type, so
	 * swapping them still compiles.
	 */
	public ChatRecordEntity(int chatRecordId, int sendUserId,
			String sendAvatar, String sendNickName, String chatContent,
			int receiveUserId, String receiveAvatar, String receiveNickName,
			String createdDateTime, boolean isMine) {
		this.ChatRecordId = chatRecordId;
		this.SendUserId = sendUserId;
		this.SendAvatar = sendAvatar;
		this.SendNickName = sendNickName;
		this.ChatContent = chatContent;
		this.ReceiveUserId = receiveUserId;
		this.ReceiveAvatar = receiveAvatar;
		this.ReceiveNickName = receiveNickName;
		this.CreatedDateTime = createdDateTime;
		// IsMine is stored as passed; it is not worked out from the user ids.
		this.IsMine = isMine;
	}

	public int getChatRecordId() {
		return ChatRecordId;
	}

	public void setChatRecordId(int chatRecordId) {
		ChatRecordId = chatRecordId;
	}

	public int getSendUserId() {
		return SendUserId;
	}

	public void setSendUserId(int sendUserId) {
		SendUserId = sendUserId;
	}

	public String getSendAvatar() {
		return SendAvatar;
	}

	public void setSendAvatar(String sendAvatar) {
		SendAvatar = sendAvatar;
	}

	public String getSendNickName() {
		return SendNickName;
	}

	public void setSendNickName(String sendNickName) {
		SendNickName = sendNickName;
	}

	public String getChatContent() {
		return ChatContent;
	}

	public void setChatContent(String chatContent) {
		ChatContent = chatContent;
	}

	public int getReceiveUserId() {
		return ReceiveUserId;
	}

	public void setReceiveUserId(int receiveUserId) {
		ReceiveUserId = receiveUserId;
	}

	public String getReceiveAvatar() {
		return ReceiveAvatar;
	}

	public void setReceiveAvatar(String receiveAvatar) {
		ReceiveAvatar = receiveAvatar;
	}

	public String getReceiveNickName() {
		return ReceiveNickName;
	}

	public void setReceiveNickName(String receiveNickName) {
		ReceiveNickName = receiveNickName;
	}

	public String getCreatedDateTime() {
		return CreatedDateTime;
	}

	/**
	 * The time is a plain string with no parsing or format check.
	 */
	public void setCreatedDateTime(String createdDateTime) {
		CreatedDateTime = createdDateTime;
	}

	/**
	 * The reader is named GetIsMine with a capital G, so callers must use that exact name.
	 */
	public boolean GetIsMine() {
		return IsMine;
	}

	public void setIsMine(boolean isMine) {
		IsMine = isMine;
	}

}
