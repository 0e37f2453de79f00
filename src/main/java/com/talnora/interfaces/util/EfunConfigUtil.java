package com.talnora.interfaces.util;

import android.app.Activity;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The tracking switches and market code, read from the string resources of res/values/sdk_config.xml.
 */
public class EfunConfigUtil {

    public static boolean isAppsflyer(Activity activity) {
        return isOn(activity, "efunAppsflyerSwitch");
    }

    public static boolean isFbEvent(Activity activity) {
        return isOn(activity, "efunFbEventSwitch");
    }

    public static boolean isFirebase(Activity activity) {
        return isOn(activity, "efunFirebaseSwitch");
    }

    public static boolean isMadAds(Activity activity) {
        return isOn(activity, "efunMadSwitch");
    }

    public static boolean isAdjust(Activity activity) {
        return isOn(activity, "efunAdjustSwitch");
    }

    /**
     * The market the game is published in, e.g. KR; never null.
     */
    public static String getMarketCodeConfig(Activity activity) {
        String marketCode = EfunResourceUtil.findStringByName(activity, "efunMarketCode");
        return marketCode == null ? "" : marketCode;
    }

    private static boolean isOn(Activity activity, String name) {
        return "true".equals(EfunResourceUtil.findStringByName(activity, name));
    }
}
