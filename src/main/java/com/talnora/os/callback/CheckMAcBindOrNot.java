/*
 * onFinish's parameters mirror the two fields of CheckMacBindCallbackParam and arrive in one call.
 */
package com.talnora.os.callback;

/**
 * 设备(Mac)帐号是否已绑定
 */
public interface CheckMAcBindOrNot extends EfunUiRequestCallback {
    void onFinish(boolean hasBound, String userName);
}
