/*
 * A UI callback whose single onFinish carries no result data.
 */
package com.talnora.os.callback;

/**
 * 邮箱绑定成功
 */
public interface BindEmailCallback extends EfunUiRequestCallback {
    void onFinish();
}
