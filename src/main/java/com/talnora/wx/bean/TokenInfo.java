package com.talnora.wx.bean;

/**
 * The fields of the WeChat sns/oauth2/access_token reply.
 */
public class TokenInfo {

	private String accessToken;

	private int expires;

	private String refreshToken;

	private String openId;

	private String scope;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpires(int expires) {
		this.expires = expires;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
}
