/*
 * Data holder for a signed-in user's account, ids, user type, names, phone numbers, sex and
 * avatar, with a plain getter and setter for each field. The id is kept both as the string userId
 * and as the integer userIdInt; the two are set separately, so nothing here keeps them in step.
 */
package com.cyrara.entity;

/**
 * 在线用户
 */
public class UserOnlineEntity {
	private String userAccount;
	private String userId;
	private String userType;
	private String nickName;
	private int userIdInt;
	private String name;
	private String mobile;
	private String telePhone;
	private int sex;
	private String avatar;

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getUserIdInt() {
		return userIdInt;
	}

	public void setUserIdInt(int userIdInt) {
		this.userIdInt = userIdInt;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public void setTelePhone(String telePhone) {
		this.telePhone = telePhone;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
