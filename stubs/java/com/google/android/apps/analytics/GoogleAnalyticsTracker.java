/*
 * Stand-in for the legacy Google Analytics tracker (libGoogleAnalytics), an analytics service
 * that can't be had here: it keeps a session's events and logs them when dispatched.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
    private static final String TAG = "GoogleAnalytics";
    private static GoogleAnalyticsTracker instance;
    private String accountId;
    private final List<String> pending = new ArrayList<>();

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsTracker();
        }
        return instance;
    }

    public void startNewSession(String accountId, Context context) {
        this.accountId = accountId;
        pending.clear();
    }

    public void trackEvent(String category, String action, String label, int value) {
        if (accountId != null) {
            pending.add(category + "/" + action + "/" + label + "/" + value);
        }
    }

    public boolean dispatch() {
        for (String event : pending) {
            Log.i(TAG, accountId + " event " + event);
        }
        pending.clear();
        return true;
    }

    public void stopSession() {
        dispatch();
        accountId = null;
    }
}
