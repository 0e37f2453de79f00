/*
 * Stand-in for the Facebook wrapper (the Facebook service can't be had here). App events and
 * shares are recorded; a share of pictures goes through when every picture is there.
 */
package com.facebook.efun;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import standin.services.Calls;
import standin.services.SocialNetworks;

public class EfunFacebookProxy {

    public static void activateApp(Activity activity) {
        Calls.record("facebook activate");
    }

    public static void deactivateApp(Activity activity) {
        Calls.record("facebook deactivate");
    }

    public static void trackingEvent(Activity activity, String event, Bundle params) {
        Calls.record("facebook event " + event + " " + params);
    }

    public static void trackingEvent(Activity activity, String event, double valueToSum, Bundle params) {
        Calls.record("facebook event " + event + " " + valueToSum + " " + params);
    }

    /** Shares the pictures when there are some, else the link with its text; false when a picture is missing. */
    public static boolean share(Activity activity, Bitmap[] pictures, String link, String text) {
        if (pictures == null) {
            return SocialNetworks.share("facebook", null, text + " " + link);
        }
        for (Bitmap picture : pictures) {
            if (picture == null) {
                Calls.record("facebook share failed: no picture");
                return false;
            }
        }
        Calls.record("facebook share " + pictures.length + " picture(s)");
        return true;
    }
}
