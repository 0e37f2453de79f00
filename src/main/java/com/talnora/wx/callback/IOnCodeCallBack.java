/*
 * Receives the authorization code from a WeChat login response.
 */
package com.talnora.wx.callback;

public interface IOnCodeCallBack {
	public void onCode(String code);
}
