/*
 * For each key that EfunFirebaseStore.followedKeys returns, subscribes Firebase Messaging to the
 * topic that EfunFirebaseStore.followed gives for it. The returned Tasks are not awaited, so
 * firebaseReflush returns before the subscriptions finish.
 */
package com.talnora.google.tokenmanager;

import android.content.Context;

import com.talnora.google.base.EfunFirebaseStore;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * token刷新后重新关注已关注的topic（topic跟随token）
 */
public class EfunFirebaseFlushManager {

    private static final EfunFirebaseFlushManager instance = new EfunFirebaseFlushManager();

    public static EfunFirebaseFlushManager getInstance() {
        return instance;
    }

    public void firebaseReflush(Context context) {
        for (String key : EfunFirebaseStore.followedKeys(context, "")) {
            FirebaseMessaging.getInstance().subscribeToTopic(EfunFirebaseStore.followed(context, key));
        }
    }
}
