/*
 * loginIn passes EfunFirebaseStore the topic built from user_<userId> (for example user_42) under
 * the key user; loginOut passes null for that key and ignores its argument.
 */
package com.talnora.google.userpush;

import android.content.Context;

import com.talnora.google.base.EfunFirebaseStore;

/**
 * 用户推送：登录用户关注自己的topic（efun_<gameCode>_user_<userId>）
 */
public class EfunUserpushImpl {

    private static final String KEY = "user";

    public void loginIn(Context context, String userId) {
        EfunFirebaseStore.follow(context, KEY, EfunFirebaseStore.topicName(context, "user_" + userId));
    }

    public void loginOut(Context context, Object entity) {
        EfunFirebaseStore.follow(context, KEY, null);
    }
}
