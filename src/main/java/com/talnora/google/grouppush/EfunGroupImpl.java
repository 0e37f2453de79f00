/*
 * Group topics are followed and dropped through EfunFirebaseStore. Because every group key shares
 * one prefix, a logout can find all the group topics and unfollow them together.
 */
package com.talnora.google.grouppush;

import android.content.Context;

import com.talnora.google.base.EfunFirebaseStore;

/**
 * 群消息：关注游戏指定的群topic，按语言分（<topic>_<language>）
 */
public class EfunGroupImpl {

    /** Each group is followed under "group_" + the game's topic name. */
    public static final String KEY = "group_";

    public void loginOut(Context context, EfunGroupEntity entity) {
        // followedKeys strips the "topic_" prefix, so each key looks like "group_x". Following
        // null unsubscribes that topic and removes its stored entry.
        for (String key : EfunFirebaseStore.followedKeys(context, KEY)) {
            EfunFirebaseStore.follow(context, key, null);
        }
    }

    public boolean joinGroup(Context context, EfunGroupEntity entity) {
        // For example, topic "efun_g_news" with language "en_us" is stored under
        // "group_efun_g_news" as "efun_g_news_en_us". A false result means Firebase refused and
        // the old topic stays followed.
        return EfunFirebaseStore.follow(context, KEY + entity.getTopic(), entity.getTopic() + "_" + entity.getLanguage());
    }
}
