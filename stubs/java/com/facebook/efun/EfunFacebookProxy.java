/*
 * Stand-in for the Facebook sign-in wrapper (the Facebook service can't be had here). It shows no
 * login screen: the account signed in on this device is the static "account", and a login answers
 * at once with a stable user id for it; the business id is derived from the same account.
 */
package com.facebook.efun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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
}
