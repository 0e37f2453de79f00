/*
 * Holds one process-wide WeChat share listener in a lazily created singleton, so the code that
 * registers the listener and the code that later reads it see the same object; the getter returns
 * null until a listener is set.
 */
package com.talnora.mmsdk.share.callback;

public class EfunShareListenerManager {

    private EfunWechatListener efunWechatShareListener;

    private static EfunShareListenerManager mShareListenerManager;

    private EfunShareListenerManager() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized EfunShareListenerManager getInstance() {
        if (mShareListenerManager == null) {
            mShareListenerManager = new EfunShareListenerManager();
        }
        return mShareListenerManager;
    }

    public EfunWechatListener getEfunWechatShareListener() {
        return efunWechatShareListener;
    }

    public void setEfunWechatShareListener(EfunWechatListener efunWechatShareListener) {
        this.efunWechatShareListener = efunWechatShareListener;
    }
}
