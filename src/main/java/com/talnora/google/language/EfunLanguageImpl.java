package com.talnora.google.language;

import android.content.Context;

import com.talnora.google.base.EfunFirebaseStore;
import com.talnora.google.grouppush.EfunGroupImpl;
import com.talnora.google.groupswitch.EfunGroupswitchImpl;

/**
 * 切换语言：按语言分的topic（通知开关的语言topic、群topic）换成新语言的
 */
public class EfunLanguageImpl {

    public void changeLanguage(Context context, EfunLanguageEntity entity) {
        if (!"".equals(EfunFirebaseStore.followed(context, EfunGroupswitchImpl.KEY))) {
            EfunFirebaseStore.follow(context, EfunGroupswitchImpl.KEY, EfunFirebaseStore.topicName(context, entity.getLanguage()));
        }
        for (String key : EfunFirebaseStore.followedKeys(context, EfunGroupImpl.KEY)) {
            EfunFirebaseStore.follow(context, key, key.substring(EfunGroupImpl.KEY.length()) + "_" + entity.getLanguage());
        }
    }
}
