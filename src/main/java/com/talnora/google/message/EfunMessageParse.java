package com.talnora.google.message;

import android.content.Context;
import android.content.Intent;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.EfunFirebasePushReceiver;
import com.talnora.google.base.EfunFirebaseStore;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析推送消息，交给EfunFirebasePushReceiver展示
 */
public class EfunMessageParse {

    /**
     * title and body from the message's notification, else from its data; data is the message's
     * data with its sender under "from" (/topics/NAME for a topic message).
     */
    public Map<String, Object> readRemoteMessage(RemoteMessage message) {
        Map<String, Object> map = new HashMap<>();
        HashMap<String, Object> data = new HashMap<String, Object>(message.getData());
        RemoteMessage.Notification notification = message.getNotification();
        Object title = notification != null ? notification.getTitle() : data.get("title");
        Object body = notification != null ? notification.getBody() : data.get("body");
        if (title != null) {
            map.put("title", title);
        }
        if (body != null) {
            map.put("body", body);
        }
        data.put("from", message.getFrom());
        map.put("data", data);
        return map;
    }

    /**
     * Hands the message to EfunFirebasePushReceiver. A remote message sent to a topic that this
     * device does not follow (another user's, group's or guild's) is dropped.
     */
    public void consumerData(Context context, boolean remote, String title, String body, HashMap<String, Object> data) {
        Object from = data == null ? null : data.get("from");
        if (remote && from instanceof String && ((String) from).startsWith("/topics/")
                && !EfunFirebaseStore.isFollowed(context, ((String) from).substring(8))) {
            EfunLogUtil.logI("efun", "推送不是发给本设备的: " + from);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("efun_firebase_message_body", body);
        intent.putExtra("efun_firebase_message_title", title);
        intent.putExtra("efun_firebase_message_data", data);
        EfunFirebasePushReceiver.onReceive(context, intent);
    }
}
