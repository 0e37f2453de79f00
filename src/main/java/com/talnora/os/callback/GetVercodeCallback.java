/*
 * One boolean tells whether sending the verification code succeeded.
 */
package com.talnora.os.callback;

/**
 * 验证码是否已发送
 */
public interface GetVercodeCallback extends EfunUiRequestCallback {
    void onFinish(boolean success);
}
