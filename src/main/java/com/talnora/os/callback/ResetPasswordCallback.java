/*
 * Callback whose onFinish receives the new password once the password has been changed.
 */
package com.talnora.os.callback;

/**
 * 修改密码成功
 */
public interface ResetPasswordCallback extends EfunUiRequestCallback {
    void onFinish(String newPassword);
}
