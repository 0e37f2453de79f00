package epd.module.Community.video.playutils;

import android.app.Activity;

/**
 * Plays a video in a floating view over the game's activity.
 */
public class FloatVideoPlayer {

    public void playVideo(Activity activity, String url) {
    }

    /** Stops and removes the player, if one plays. */
    public void destroy(Object reason) {
    }
}
