/*
 * Tears down the shared floating video player whenever a broadcast reaches this receiver, and does
 * nothing if no player has been created yet.
 */
package epd.module.Community.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import epd.config.PlatformContext;

public class VideoCloseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(PlatformContext.getInstance().getFloatVideoPlayer() != null){
            PlatformContext.getInstance().getFloatVideoPlayer().destroy(null);
        }
    }
}
