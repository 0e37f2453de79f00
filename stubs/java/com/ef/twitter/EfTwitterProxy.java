/*
 * Stand-in for the Twitter sign-in wrapper (the Twitter service can't be had here). It shows no
 * login screen: the account signed in on this device is the static "account", and a login answers
 * at once with a User holding a stable id for it.
 */
package com.ef.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
}
