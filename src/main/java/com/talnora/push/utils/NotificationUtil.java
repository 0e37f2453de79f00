/*
 * Posts a push message as a system notification on the efun_push channel, first creating the
 * channel on Android 8 and later. Each call takes a new id from a static counter, so notifications
 * stack instead of replacing each other. The method is synchronized so that concurrent calls
 * cannot read and bump the counter at the same time.
 */
package com.talnora.push.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * 推送消息显示为通知
 */
public class NotificationUtil {

    private static final String CHANNEL = "efun_push";
    /**
     * Starts at 1000 and rises by one per notification for the life of the process.
     */
    private static int notificationId = 1000;

    /** Shows one notification a message; a tap opens the app. */
    public static synchronized void pushNotification(Context context, String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android ignores a request to create a channel that already exists with the same
            // values, so creating it on every call leaves the channel as it is. The channel is
            // named after the app's label.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getPackageManager().getApplicationLabel(context.getApplicationInfo()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(EfunResourceUtil.findDrawableIdByName(context, "efun_pushnotification"))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the package has no launch intent, the notification is still shown but a tap does
        // nothing.
        if (launch != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, which is updated in place.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // Uses the current id, then increments it. The first notification gets 1000 and the next
        // gets 1001.
        manager.notify(notificationId++, builder.build());
    }
}
