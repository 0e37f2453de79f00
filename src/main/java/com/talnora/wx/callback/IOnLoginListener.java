package com.talnora.wx.callback;

public interface IOnLoginListener {

	public void onLoginCallback(String unionId);

	/** WeChat's server refused the code or gave no union id. */
	public default void onLoginFail() {
	}

}
