package epd.utils.tracke;

import android.content.Context;

import epd.config.PlatformContext;

/**
 * The platform's event tracking: one session per platform start, for the logged-in uid.
 */
public class TrackingUtils {

    public static void init(Context context) {
        Analytics.startNewSession(context, PlatformContext.getInstance().getUid());
    }

    public static void track(String category, String action, String label) {
        Analytics.trackEvent(category, action, label);
    }

    public static void destory() {
        Analytics.stopSession();
    }
}
