/*
 * Turns a push intent into either a dispatcher callback or a system notification. It reads the
 * body, title and data extras, then gives the dispatcher from the helper the first chance. If
 * onMessage returns true, the message counts as handled.
 */
package com.talnora.google;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.utils.EfunMessageDispatcherHelper;
import com.talnora.push.utils.NotificationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Firebase 推送消息处理
 *
 */
public class EfunFirebasePushReceiver {

    private static final String TAG = "EfunFirebasePushReceiver";

    public static void onReceive(Context context, Intent intent) {
        EfunLogUtil.logI(TAG, "onMessageReceived");
        // data：参数Map, message：展示主体消息
        String message = intent.getStringExtra("efun_firebase_message_body");
        String title = intent.getStringExtra("efun_firebase_message_title");
        Map data = (HashMap)intent.getSerializableExtra("efun_firebase_message_data");

        EfunLogUtil.logD(TAG, "Notification Message Body: " + message);
        EfunLogUtil.logD(TAG, "Notification Message data: " + data);
        EfunLogUtil.logD(TAG, "Notification Message title: " + title);

        MessageDispatcher messageDispatcher = EfunMessageDispatcherHelper.instanceMessageDispatcher(context);
        if (messageDispatcher != null && messageDispatcher.onMessage(context, message, data)) {
            return;
        }
        // A notification is shown when data is null or the not-show flag is empty or absent.
        // Otherwise it is not shown, and the dispatcher, if there is one, is told through
        // onNotShowMessage.
        if (data==null||TextUtils.isEmpty((CharSequence) data.get("efun_not_show_message"))) {
            String efun_notification_title = title;
            // An empty title falls back to the app's label from the package manager.
            if (TextUtils.isEmpty(efun_notification_title)) {
                efun_notification_title = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
                EfunLogUtil.logI(TAG, "推送标题为空,使用应用名作为标题 : " + efun_notification_title);
            } else {
                EfunLogUtil.logI(TAG, "推送标题 : " + efun_notification_title);
            }
            NotificationUtil.pushNotification(context, efun_notification_title, message);
        } else if(messageDispatcher!=null){
            messageDispatcher.onNotShowMessage(context, message, data);
        }
    }
}
