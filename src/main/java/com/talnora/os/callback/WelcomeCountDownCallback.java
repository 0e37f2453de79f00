/*
 * Callback with a single onFinish, run when the welcome screen's countdown ends.
 */
package com.talnora.os.callback;

/**
 * 欢迎界面倒计时结束
 */
public interface WelcomeCountDownCallback {
    void onFinish();
}
