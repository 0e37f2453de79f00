/*
 * Stand-in for the MAD ad-tracking wrapper (the MAD service can't be had here): it records what it
 * is given.
 */
package com.talnora.ads.performad;

import android.app.Activity;

import standin.services.Calls;

public class PerforMadUtil {
    private static final PerforMadUtil instance = new PerforMadUtil();

    public static PerforMadUtil getInstance() {
        return instance;
    }

    public void onCreate(Activity activity, boolean debug) {
        Calls.record("mad create");
    }

    public void onResume(Activity activity) {
        Calls.record("mad resume");
    }

    public void onPause(Activity activity) {
        Calls.record("mad pause");
    }

    public void trackEvent(Activity activity, String category, String event) {
        Calls.record("mad event " + category + " " + event);
    }
}
