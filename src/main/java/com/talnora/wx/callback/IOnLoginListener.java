package com.talnora.wx.callback;

public interface IOnLoginListener {

	public void onLoginCallback(String unionId);

}
