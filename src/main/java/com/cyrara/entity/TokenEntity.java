/*
 * Holds an access token and its expiry from a token response; the expiry can be set but has no
 * getter here.
 */
package com.cyrara.entity;

/**
 * 访问令牌
 */
public class TokenEntity {
	private String access_token;
	private int expires_in;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}
}
