/*
 * Stand-in for the Twitter wrapper (the Twitter service can't be had here). It shows no login
 * screen: the account signed in on this device is the static "account", and a login answers at
 * once with a User holding a stable id for it. A tweet is recorded and goes through when its
 * picture is there.
 */
package com.ef.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import standin.services.SocialNetworks;

public class EfTwitterProxy {
    /** The Twitter account signed in on this device. */
    public static String account = "player";

    public interface TwitterCallback {
        void failure(String exception);

        void success(User user);
    }

    public void onCreate(Context context, String apiKey, String apiSecret) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void loginWithTwitter(Activity activity, TwitterCallback callback) {
        if (account == null || account.isEmpty()) {
            callback.failure("twitter: no account");
            return;
        }
        callback.success(new User(("twitter:" + account).hashCode() & 0x7fffffffL));
    }

    /** Tweets text and link with the picture at picturePath; false when the picture is missing. */
    public static boolean share(Activity activity, String link, String picturePath, String text) {
        return SocialNetworks.share("twitter", picturePath, text + " " + link);
    }
}
