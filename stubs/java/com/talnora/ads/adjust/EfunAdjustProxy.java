/*
 * Stand-in for the Adjust attribution wrapper (the Adjust service can't be had here): it records
 * what it is given.
 */
package com.talnora.ads.adjust;

import android.app.Activity;

import standin.services.Calls;

public class EfunAdjustProxy {
    private static final EfunAdjustProxy instance = new EfunAdjustProxy();

    public static EfunAdjustProxy getInstance() {
        return instance;
    }

    public void initAdjust(Activity activity) {
        Calls.record("adjust init");
    }

    public void onResume() {
        Calls.record("adjust resume");
    }

    public void onPause() {
        Calls.record("adjust pause");
    }

    public void adjustEventTracking(Activity activity, String event) {
        Calls.record("adjust event " + event);
    }
}
