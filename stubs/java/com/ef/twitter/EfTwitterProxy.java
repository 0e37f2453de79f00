/*
 * Stand-in for the Twitter wrapper (the Twitter service can't be had here). A tweet is recorded and
 * goes through when its picture is there.
 */
package com.ef.twitter;

import android.app.Activity;

import standin.services.SocialNetworks;

public class EfTwitterProxy {

    /** Tweets text and link with the picture at picturePath; false when the picture is missing. */
    public static boolean share(Activity activity, String link, String picturePath, String text) {
        return SocialNetworks.share("twitter", picturePath, text + " " + link);
    }
}
