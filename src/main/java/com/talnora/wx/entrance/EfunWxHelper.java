/*
 * Holds one code callback in a process-wide static field.
 */
package com.talnora.wx.entrance;

import com.talnora.wx.callback.IOnCodeCallBack;

/**
 * 用来暂时存储相关的回调
 */
public class EfunWxHelper {
	/**
	 * Public and overwritten by each set.
	 */
	public static IOnCodeCallBack onCodeCallBack;

	public static IOnCodeCallBack getOnCodeCallBack() {
		return onCodeCallBack;
	}

	public static void setOnCodeCallBack(IOnCodeCallBack onCodeCallBack) {
		EfunWxHelper.onCodeCallBack = onCodeCallBack;
	}

}
