/*
 * Called with no arguments once logout has finished.
 */
package com.talnora.platform.login.comm.callback;

/**
 * 登出结束的回调
 */
public interface EfunLogoutListener {
    void afterLogout();
}
