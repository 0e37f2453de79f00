/*
 * Wraps a static Google Analytics tracker: startNewSession creates it, and until then trackEvent
 * and stopSession do nothing.
 */
package epd.utils.tracke;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Analytics {

    private static GoogleAnalyticsTracker tracker;

    public static void startNewSession(Context context , String uid) {
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession(uid, context);
    }

    /**
     * 上报事件
     * @param category
     * @param action
     * @param label
     */
    public static void trackEvent(String category, String action, String label) {
        // Events sent before startNewSession are dropped. Each event carries the fixed value 77
        // and is dispatched at once.
        if (tracker == null) {
            return;
        }
        tracker.trackEvent(
                category, // 种类
                action, // 行为
                label, // 标签
                77); // 值
        tracker.dispatch();
    }

    /**
     * 停止
     */
    public static void stopSession() {
        if (tracker != null) {
            tracker.stopSession();
        }
    }
}
