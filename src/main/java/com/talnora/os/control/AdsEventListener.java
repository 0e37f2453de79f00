/*
 * Hooks through which login and register events, each with its request type, are reported to an
 * ads listener.
 */
package com.talnora.os.control;

import android.content.Context;

/**
 * 广告登录/注册事件监听，实现类名由字符串资源efunEventListenerName给出
 */
public interface AdsEventListener {
    void loginEvent(Context context, int requestType);

    void registerEvent(Context context, int requestType);
}
