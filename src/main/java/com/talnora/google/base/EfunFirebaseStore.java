package com.talnora.google.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.google.EfunFirebaseInstanceIDService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The push settings in Efun_Firebase_DB, and the topics the push parts follow: each part keeps the
 * topic it follows under a key of its own ("topic_" + key), so that it can leave it at logout.
 */
public class EfunFirebaseStore {

    private static final String TAG = "efun";
    private static final String TOPIC = "topic_";

    private static SharedPreferences db(Context context) {
        return context.getSharedPreferences(EfunFirebaseInstanceIDService.DB_NAME, Context.MODE_PRIVATE);
    }

    /** The value under key, "" when there is none. */
    public static String get(Context context, String key) {
        return db(context).getString(key, "");
    }

    /** Stores value under key; null removes it. */
    public static void put(Context context, String key, String value) {
        if (value == null) {
            db(context).edit().remove(key).commit();
        } else {
            db(context).edit().putString(key, value).commit();
        }
    }

    /** The game's topic for name: efun_<gameCode>_<name>. */
    public static String topicName(Context context, String name) {
        return "efun_" + EfunResConfiguration.getGameCode(context) + "_" + name;
    }

    /**
     * Moves the topic followed under key to topic (null: none). Returns false, and keeps the old
     * topic, when Firebase refuses the new one.
     */
    public static boolean follow(Context context, String key, String topic) {
        String old = followed(context, key);
        if (old.equals(topic == null ? "" : topic)) {
            return true;
        }
        try {
            if (topic != null) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
            }
            if (!"".equals(old)) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(old);
            }
        } catch (Exception e) {
            Log.e(TAG, "topic[" + topic + "]: " + e.getMessage());
            return false;
        }
        Log.i(TAG, "topic " + key + ": [" + old + "] -> [" + topic + "]");
        put(context, TOPIC + key, topic);
        return true;
    }

    /** The topic followed under key, "" when none. */
    public static String followed(Context context, String key) {
        return get(context, TOPIC + key);
    }

    /** The keys, without "topic_", of the topics followed under keys that start with prefix. */
    public static List<String> followedKeys(Context context, String prefix) {
        List<String> keys = new ArrayList<>();
        for (String key : db(context).getAll().keySet()) {
            if (key.startsWith(TOPIC + prefix)) {
                keys.add(key.substring(TOPIC.length()));
            }
        }
        return keys;
    }

    /** Whether a message sent to topic is for this device: the game's topics or one followed. */
    public static boolean isFollowed(Context context, String topic) {
        if (topic.equals(EfunResConfiguration.getGameCode(context))
                || topic.equals(EfunFirebaseInstanceIDService.getLocalTopicName(context))) {
            return true;
        }
        for (Map.Entry<String, ?> entry : db(context).getAll().entrySet()) {
            if (entry.getKey().startsWith(TOPIC) && topic.equals(entry.getValue())) {
                return true;
            }
        }
        return false;
    }
}
