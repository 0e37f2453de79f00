/*
 * Stand-in for the Google sign-in wrapper (the Google sign-in service can't be had here). It shows
 * no sign-in screen: the account signed in on this device is the static "account", and a sign-in
 * answers at once with that account's address and a stable id.
 */
package com.talnora.google;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignIn {
    /** The Google account signed in on this device. */
    public static String account = "player";

    public interface GoogleSignInCallBack {
        void success(String email, String userId, String userIconUrl);

        void failure();
    }

    public GoogleSignIn(Activity activity) {
    }

    public void startSignIn(GoogleSignInCallBack callBack) {
        if (account == null || account.isEmpty()) {
            callBack.failure();
            return;
        }
        callBack.success(account + "@example.com", "" + (("google:" + account).hashCode() & 0x7fffffff), "");
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void handleActivityDestroy(Activity activity) {
    }
}
