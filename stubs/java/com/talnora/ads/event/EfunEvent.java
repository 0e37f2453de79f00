/*
 * Stand-in for the ads event log (its server can't be had here): it records what it is given.
 */
package com.talnora.ads.event;

import android.app.Activity;

import standin.services.Calls;

public class EfunEvent {

    public static void logEvent(Activity activity, String userId, String event, String roleLevel) {
        Calls.record("efun-event " + event + " user " + userId + " level " + roleLevel);
    }
}
