/*
 * Friend record with id, name and face. It is Serializable with serialVersionUID pinned at 1, so a
 * whole friend can be passed as an Intent extra.
 */
package com.cyrara.entity;

import java.io.Serializable;

/**
 * 聊天好友
 */
public class ChatFriendEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String face;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}
}
