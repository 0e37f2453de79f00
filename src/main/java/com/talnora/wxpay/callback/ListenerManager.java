/*
 * Holds one process-wide slot for the WeChat payment listener. getInstance lazily creates the
 * single instance under a class lock, and the setter and getter replace or read the stored
 * listener, which may be null.
 */
package com.talnora.wxpay.callback;

import com.talnora.wxpay.callback.listener.EfunWxPayCallback;

/**
 * 作用: efun微信支付监听器管理器
 */

public class ListenerManager {
    private static ListenerManager mListenerManager;
    private EfunWxPayCallback efunWxPayCallback;

    private ListenerManager() {
    }

    public synchronized static ListenerManager getInstance() {
        if (mListenerManager == null)
            mListenerManager = new ListenerManager();
        return mListenerManager;
    }

    public EfunWxPayCallback getEfunWxPayCallback() {
        return efunWxPayCallback;
    }

    public void setEfunWxPayCallback(EfunWxPayCallback efunWxPayCallback) {
        this.efunWxPayCallback = efunWxPayCallback;
    }
}
