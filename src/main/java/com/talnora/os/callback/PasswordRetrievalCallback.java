/*
 * A successful retrieval hands the caller the new password as a String.
 */
package com.talnora.os.callback;

/**
 * 找回密码成功
 */
public interface PasswordRetrievalCallback extends EfunUiRequestCallback {
    void onFinish(String newPassword);
}
