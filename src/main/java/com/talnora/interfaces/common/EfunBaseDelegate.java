package com.talnora.interfaces.common;

import android.app.Activity;
import android.os.Looper;

import com.talnora.core.tools.EfunLogUtil;

/**
 * Base of the feature front ends: lifecycle hooks that do nothing by default, and the main-thread
 * check they share.
 */
public class EfunBaseDelegate {

    public void init(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    protected void showMsg(Activity activity) {
        EfunLogUtil.logE(getClass().getSimpleName(), "must be called on the main thread");
    }
}
