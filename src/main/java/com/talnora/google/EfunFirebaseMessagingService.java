/*
 * Receives Firebase messages and has the parser read each one into a map. It then passes the
 * title, body and data to the parser's consumer, with true as the second argument. A missing key
 * becomes null. Title and body are converted with toString. Deleted-message notices are only
 * passed to the base class.
 */
package com.talnora.google;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.message.EfunMessageParse;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class EfunFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "efunGoogle";

    /**
     * 获取message，解析title、body、data后交给EfunMessageParse处理
     */

    @Override
    public void onMessageReceived(RemoteMessage message) {
        EfunLogUtil.logI("onMessageReceived  "+message.getFrom());

        EfunMessageParse efunMessageParse = new EfunMessageParse();
        Map<String, Object> map = efunMessageParse.readRemoteMessage(message);
        efunMessageParse.consumerData(this, true,
                map.containsKey("title")?map.get("title").toString():null,
                map.containsKey("body")?map.get("body").toString():null,
                map.containsKey("data")?(HashMap<String, Object>)map.get("data"):null);



    }


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

}
