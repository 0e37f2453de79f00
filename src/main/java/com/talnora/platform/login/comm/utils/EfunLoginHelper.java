/*
 * Supplies a shared request value: the app's versionCode as a string.
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 登录请求的公共参数
 */
public class EfunLoginHelper {
    /**
     * 应用的versionCode，取不到时为""
     */
    public static String getVersionCode(Context context) {
        try {
            // Concatenation turns the int into text. For example, versionCode 42 becomes "42".
            return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null, so callers can put the result straight
            // into params.
            return "";
        }
    }
}
