/*
 * The user id arrives as a String, not a long.
 */
package com.talnora.os.callback;

/**
 * 设备(Mac)帐号的userid
 */
public interface GetMacLoginUidCallBack extends EfunUiRequestCallback {
    void onFinish(String userId);
}
