package com.talnora.google.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.MessageDispatcher;

public class EfunMessageDispatcherHelper {

    /**
     * The game's dispatcher, named by the application meta-data efun_message_dispatcher; null when
     * the game names none or it can't be made.
     */
    public static MessageDispatcher instanceMessageDispatcher(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            String name = meta == null ? null : meta.getString("efun_message_dispatcher");
            if (name == null || "".equals(name)) {
                return null;
            }
            return (MessageDispatcher) Class.forName(name).newInstance();
        } catch (Exception e) {
            EfunLogUtil.logE("efun", "MessageDispatcher: " + e.getMessage());
            return null;
        }
    }
}
