/*
 * Keeps a notice switch per user in the push store and links following the language topic to it.
 * loginIn records the user and follows the topic if that user's switch is on. setNoticeState saves
 * a switch and moves the follow at once only for the stored user. loginOut drops the follow.
 */
package com.talnora.google.groupswitch;

import android.content.Context;

import com.talnora.google.EfunFirebaseInstanceIDService;
import com.talnora.google.base.EfunFirebaseStore;

/**
 * 通知开关：开启时关注游戏的语言topic（efun_<gameCode>_<language>），每个用户各自保存（默认开启）
 */
public class EfunGroupswitchImpl {

    public static final String KEY = "notice";

    /** The user of the last login. */
    public static final String USER_ID = "user_id";

    public void loginOut(Context context, EfunGroupswitchEntity entity) {
        EfunFirebaseStore.follow(context, KEY, null);
    }

    /** Follows the language topic when the logged-in user's switch is on. */
    public void loginIn(Context context, String userId) {
        // The user id must be stored before getNoticeState runs, because that method reads the
        // switch of the stored user.
        EfunFirebaseStore.put(context, USER_ID, userId);
        if (getNoticeState(context)) {
            EfunFirebaseStore.follow(context, KEY, EfunFirebaseInstanceIDService.getLocalTopicName(context));
        }
    }

    public boolean isSameUser(Context context, String userId) {
        return EfunFirebaseStore.get(context, USER_ID).equals(userId);
    }

    /** The switch of the last login's user: "1" on, "0" off, "" never set. */
    public String getLocalNotice(Context context) {
        // For example, after loginIn for user 42 this reads "notice_42". Before any login the key
        // is just "notice_".
        return EfunFirebaseStore.get(context, KEY + "_" + EfunFirebaseStore.get(context, USER_ID));
    }

    public boolean getNoticeState(Context context) {
        // Anything except "0" counts as on, including the unset "", so a user who never set the
        // switch is on.
        return !"0".equals(getLocalNotice(context));
    }

    public void setNoticeState(Context context, EfunGroupswitchEntity entity) {
        // For any user other than the stored one, ok is true without calling Firebase, and only
        // the saved value changes.
        boolean ok = !isSameUser(context, entity.getUserId()) || EfunFirebaseStore.follow(context, KEY,
                entity.isSwitchOnOrOff() ? EfunFirebaseInstanceIDService.getLocalTopicName(context) : null);
        // The switch is saved only when the follow succeeded, so the stored value and the followed
        // topic stay consistent.
        if (ok) {
            EfunFirebaseStore.put(context, KEY + "_" + entity.getUserId(), entity.isSwitchOnOrOff() ? "1" : "0");
        }
        if (entity.getCallback() != null) {
            if (ok) {
                entity.getCallback().onSuccess();
            } else {
                entity.getCallback().onFailure();
            }
        }
    }
}
