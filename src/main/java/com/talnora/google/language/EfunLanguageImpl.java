/*
 * Moves each language-bound topic to the new language: the default topic followed before the first
 * login, the notice-switch topic if it is followed, and each followed group topic. A topic that is
 * not followed stays unfollowed.
 */
package com.talnora.google.language;

import android.content.Context;

import com.talnora.google.EfunFirebaseInstanceIDService;
import com.talnora.google.EfunFirebaseManager;
import com.talnora.google.base.EfunFirebaseStore;
import com.talnora.google.grouppush.EfunGroupImpl;
import com.talnora.google.groupswitch.EfunGroupswitchImpl;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * 切换语言：按语言分的topic（默认topic、通知开关的语言topic、群topic）换成新语言的
 */
public class EfunLanguageImpl {

    public void changeLanguage(Context context, EfunLanguageEntity entity) {
        // For example, game code g and language "ja_jp" give "efun_g_ja_jp".
        String topic = EfunFirebaseStore.topicName(context, entity.getLanguage());
        // Before the first login, the default topic followed since the token came (its name kept
        // under version3_hasInit) moves.
        String first = EfunFirebaseStore.get(context, EfunFirebaseInstanceIDService.Firebase_Version3_HasInit);
        // The prefix check requires the stored name to be one of this game's topic names before it
        // is unsubscribed; an equal name needs no move.
        if ("".equals(EfunFirebaseManager.getLocalCache(context, "local_chach", "local_key"))
                && first.startsWith(EfunFirebaseStore.topicName(context, "")) && !first.equals(topic)) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
            FirebaseMessaging.getInstance().unsubscribeFromTopic(first);
            // The new name is stored so that a later language change can move it again.
            EfunFirebaseStore.put(context, EfunFirebaseInstanceIDService.Firebase_Version3_HasInit, topic);
        }
        // Only a followed switch topic moves, so a user whose switch is off stays unfollowed.
        if (!"".equals(EfunFirebaseStore.followed(context, EfunGroupswitchImpl.KEY))) {
            EfunFirebaseStore.follow(context, EfunGroupswitchImpl.KEY, topic);
        }
        for (String key : EfunFirebaseStore.followedKeys(context, EfunGroupImpl.KEY)) {
            // The group key without "group_" is the group topic. For example, "group_efun_g_news"
            // becomes "efun_g_news_" plus the new language.
            EfunFirebaseStore.follow(context, key, key.substring(EfunGroupImpl.KEY.length()) + "_" + entity.getLanguage());
        }
    }
}
