/*
 * Keeps the screen size in pixels from an Activity's default display, a multi-window flag, and a
 * counter for view ids assigned in code. getInstance(Context) refreshes the shared metrics on
 * every call, while the deprecated no-argument form returns whatever was measured last.
 */
package com.talnora.os.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * sdk界面初始化的时候设置
 */
public class EfunUIHelper {
    private static EfunUIHelper efunHelper;
    /**
     * Static and filled by init, but created in the constructor, so an instance must exist before
     * init runs.
     */
    private static DisplayMetrics outMetrics;
    private static Display defaultDisplay;
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    private boolean isInMuliMode;//是否在多窗口模式

    private EfunUIHelper() {
        outMetrics = new DisplayMetrics();
    }

    public static EfunUIHelper getInstance(Context mContext) {
        if (efunHelper == null) {
            efunHelper = new EfunUIHelper();
        }
        // The context must be an Activity, since it is cast to reach its WindowManager; metrics
        // are re-read on each call, so calling again after rotation updates width and height.
        init((Activity) mContext);
        return efunHelper;
    }

    @Deprecated
    public static EfunUIHelper getInstance() {
        if (efunHelper == null) {
            efunHelper = new EfunUIHelper();
        }
        return efunHelper;
    }

    public static void init(Activity mActivity) {
        defaultDisplay = (mActivity).getWindowManager()
                .getDefaultDisplay();
        defaultDisplay.getMetrics(outMetrics);
    }

    public int getPxWidth() {
        return outMetrics.widthPixels;
    }

    public int getPxHeight() {
        return outMetrics.heightPixels;
    }

    public boolean isPortrait() {
        double x = outMetrics.widthPixels;
        double y = outMetrics.heightPixels;
        // Equal width and height also count as portrait: 1080 by 1080 returns true.
        return (y > x ? true : (y >= x ? true : false));
    }

    public boolean isAndroid24() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * true:在多窗口模式下
     * false:不在多窗口模式下
     * @return
     */
    public boolean isInMultiMode() {
        // Only reflects what setInMultiMode last stored; nothing here detects the mode.
        return isInMuliMode;
    }

    public void setInMultiMode(boolean inMuliMode) {
        isInMuliMode = inMuliMode;
    }
    /**
     * 生成不与aapt资源id冲突的view id
     */
    public static int generateViewId() {
        // If another thread changed the counter between get and compareAndSet, the loop retries
        // with the new value.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                // Returns the value before the increment, so the first id is 1; at 0x00FFFFFF that
                // id is returned and the next call gets 1.
                return result;
            }
        }
    }
}
