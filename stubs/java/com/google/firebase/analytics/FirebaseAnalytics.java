/*
 * Stand-in for Firebase Analytics (the Firebase service can't be had here): it records each event
 * it is given.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import standin.services.Calls;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Calls.record("firebase event " + name + " " + params);
    }
}
