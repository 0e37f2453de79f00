/*
 * Receives the LoginParameters when the login flow ends, whether it succeeded or was cancelled.
 */
package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * 登录流程结束(成功或取消)的回调
 */
public interface OnEfunLoginListener {
    void onFinishLoginProcess(LoginParameters loginParameters);
}
