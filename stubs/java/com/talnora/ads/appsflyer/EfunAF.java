/*
 * Stand-in for the AppsFlyer attribution wrapper (the AppsFlyer service can't be had here): it
 * records what it is given.
 */
package com.talnora.ads.appsflyer;

import android.app.Activity;

import java.util.Map;
import java.util.TreeMap;

import standin.services.Calls;

public class EfunAF {
    private static final EfunAF instance = new EfunAF();

    public static EfunAF getInstance() {
        return instance;
    }

    public void addGameTrackingEvent(Activity activity, String event, Map<String, Object> values) {
        Calls.record("appsflyer event " + event + " " + new TreeMap<>(values));
    }
}
