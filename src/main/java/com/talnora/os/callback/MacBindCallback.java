/*
 * A successful bind hands the caller the password as a String.
 */
package com.talnora.os.callback;

/**
 * 设备(Mac)帐号绑定成功
 */
public interface MacBindCallback extends EfunUiRequestCallback {
    void onFinish(String password);
}
