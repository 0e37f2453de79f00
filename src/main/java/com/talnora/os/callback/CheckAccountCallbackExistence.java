/*
 * One method receives the answer to the check as a single boolean.
 */
package com.talnora.os.callback;

/**
 * 帐号是否存在
 */
public interface CheckAccountCallbackExistence extends EfunUiRequestCallback {
    void onFinishCheck(boolean exist);
}
