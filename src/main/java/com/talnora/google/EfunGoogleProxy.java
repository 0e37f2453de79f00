/*
 * Passes an event name and its Bundle of parameters to Firebase Analytics, fetching the analytics
 * instance from the given activity on each call.
 */
package com.talnora.google;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class EfunGoogleProxy {

    public static class EfunFirebaseAnalytics {

        public static void logEvent(Activity activity, String event, Bundle bundle) {
            FirebaseAnalytics.getInstance(activity).logEvent(event, bundle);
        }
    }
}
