/*
 * Stand-in for the Facebook wrapper (the Facebook service can't be had here). It shows no login
 * screen: the account signed in on this device is the static "account", and a login answers at
 * once with a stable user id for it; the business id is derived from the same account. App events
 * and shares are recorded; a share of pictures goes through when every picture is there.
 */
package com.facebook.efun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import standin.services.Calls;
import standin.services.SocialNetworks;

public class EfunFacebookProxy {
    /** The Facebook account signed in on this device. */
    public static String account = "player";

    public interface EfunFbLoginCallBack {
        void onSuccess(User user);

        void onError(String exception);

        void onCancel();
    }

    public interface EfunFbBusinessIdCallBack {
        void onSuccess(String businessId);

        void onError();
    }

    public static class User {
        private final String userId;

        User(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public EfunFacebookProxy(Context context) {
    }

    public void initFbSdk(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void fbLogin(Activity activity, EfunFbLoginCallBack callBack) {
        if (account == null || account.isEmpty()) {
            callBack.onCancel();
            return;
        }
        callBack.onSuccess(new User("" + (("fb:" + account).hashCode() & 0x7fffffff)));
    }

    public void requestBusinessId(Activity activity, EfunFbBusinessIdCallBack callBack) {
        callBack.onSuccess("" + (("fb-business:" + account).hashCode() & 0x7fffffff));
    }

    public void fbLogout(Activity activity) {
    }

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
