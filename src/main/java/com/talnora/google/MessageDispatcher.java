package com.talnora.google;

import android.content.Context;

import java.util.Map;

/**
 * 推送消息分发：游戏可接管推送消息（manifest meta-data efun_message_dispatcher 指定实现类）
 */
public interface MessageDispatcher {

    /** Returns true when the game has taken the message, so that no notification is shown. */
    boolean onMessage(Context context, String message, Map data);

    /** A message whose data asks not to be shown (efun_not_show_message). */
    void onNotShowMessage(Context context, String message, Map data);
}
