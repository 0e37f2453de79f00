/*
 * onFinish delivers both bound values as Strings in one call.
 */
package com.talnora.os.callback;

/**
 * 帐号绑定的邮箱和手机
 */
public interface CheckBindEmailPhoneCallback extends EfunUiRequestCallback {
    void onFinish(String email, String phone);
}
