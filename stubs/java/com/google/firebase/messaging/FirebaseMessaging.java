/*
 * Stand-in for Firebase Messaging's topics (Google's Firebase libraries can't be had here). It keeps
 * the topics this install is subscribed to, which is all the push server needs to know, in the
 * preferences file "com.google.firebase.messaging" (key "topics"), and refuses a bad topic name as
 * Firebase does.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private final SharedPreferences sp;

    private FirebaseMessaging(Context context) {
        sp = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseInitProvider.getAppContext());
    }

    public void subscribeToTopic(String topic) {
        change(topic, true);
    }

    public void unsubscribeFromTopic(String topic) {
        change(topic, false);
    }

    private synchronized void change(String topic, boolean add) {
        if (topic != null && topic.startsWith("/topics/")) {
            topic = topic.substring(8);
        }
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        Set<String> topics = new HashSet<>(sp.getStringSet("topics", new HashSet<String>()));
        if (add) {
            topics.add(topic);
        } else {
            topics.remove(topic);
        }
        sp.edit().putStringSet("topics", topics).commit();
    }
}
