/*
 * Holds one system message record, with a title, content, audience type, display order, state and
 * audit fields, as a mutable bean whose fields are all private. Each accessor only reads or
 * overwrites its field, with no validation, so values pass through unchanged.
 */
package com.cyrara.entity;

public class MessageEntity {
	private String Content;
	private int State;
	/**
	 * DisplayOrder is an ordinary int; nothing here keeps it unique among messages or
	 * non-negative.
	 */
	private int DisplayOrder;
	private int CreatedByUserId;
	private String CreatedByUserName;
	private String CreatedDateTime;
	private int LastUpdatedByUserId;
	private String LastUpdatedByUserName;
	private String LastUpdatedDateTime;
	/**
	 * Both IsDelete and State are ints with no allowed range; a new object reads 0 for each, the
	 * same as an explicit 0.
	 */
	private int IsDelete;
	private int SystemMessageId;
	private String Title;
	/**
	 * ToUsersType accepts any int; the setter does not check it against any set of values.
	 */
	private int ToUsersType;
	public int getSystemMessageId() {
		return SystemMessageId;
	}
	public void setSystemMessageId(int systemMessageId) {
		SystemMessageId = systemMessageId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public int getToUsersType() {
		return ToUsersType;
	}
	public void setToUsersType(int toUsersType) {
		ToUsersType = toUsersType;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public int getDisplayOrder() {
		return DisplayOrder;
	}
	public void setDisplayOrder(int displayOrder) {
		DisplayOrder = displayOrder;
	}
	public int getCreatedByUserId() {
		return CreatedByUserId;
	}
	public void setCreatedByUserId(int createdByUserId) {
		CreatedByUserId = createdByUserId;
	}
	public String getCreatedByUserName() {
		return CreatedByUserName;
	}
	public void setCreatedByUserName(String createdByUserName) {
		CreatedByUserName = createdByUserName;
	}
	public String getCreatedDateTime() {
		return CreatedDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		CreatedDateTime = createdDateTime;
	}
	public int getLastUpdatedByUserId() {
		return LastUpdatedByUserId;
	}
	public void setLastUpdatedByUserId(int lastUpdatedByUserId) {
		LastUpdatedByUserId = lastUpdatedByUserId;
	}
	public String getLastUpdatedByUserName() {
		return LastUpdatedByUserName;
	}
	public void setLastUpdatedByUserName(String lastUpdatedByUserName) {
		LastUpdatedByUserName = lastUpdatedByUserName;
	}
	public String getLastUpdatedDateTime() {
		return LastUpdatedDateTime;
	}
	public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
		LastUpdatedDateTime = lastUpdatedDateTime;
	}
	public int getIsDelete() {
		return IsDelete;
	}
	public void setIsDelete(int isDelete) {
		IsDelete = isDelete;
	}
}
