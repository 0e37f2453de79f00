/*
 * Builds a floating player view, adds it to the activity's window manager, registers a close
 * receiver and starts the stream; destroy undoes each step. playVideo records the activity that
 * destroy needs to remove the view and unregister, so the two calls pair up on the same instance.
 */
package epd.module.Community.video.playutils;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.module.Community.video.receiver.VideoCloseReceiver;

/**
 * Plays a video in a floating view over the game's activity (its top right quarter), with a close
 * button. While it plays, the close broadcast (ACTION_CLOSE, sent when the floating button is
 * removed) stops it too.
 */
public class FloatVideoPlayer {
    public static final String ACTION_CLOSE = "video_close";

    /**
     * Set by playVideo and cleared by destroy; a non-null mPlayerView is what marks a player as
     * showing.
     */
    private Activity mActivity;
    private FrameLayout mPlayerView;
    private VideoView mVideoView;
    private VideoCloseReceiver mCloseReceiver;

    public void playVideo(Activity activity, String url) {
        mActivity = activity;
        mPlayerView = new FrameLayout(activity);
        mPlayerView.setBackgroundColor(0xFF000000);
        mVideoView = new VideoView(activity);
        mPlayerView.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText(EfunResourceUtil.findStringByName(activity, "epd_close"));
        close.setTextColor(0xFFFFFFFF);
        close.setPadding(16, 16, 16, 16);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button takes the same stop path as any other caller, with no reason
                // given.
                destroy(null);
            }
        });
        mPlayerView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Half the screen width at a 16:9 ratio: a screen 1920 px wide gives a 960 by 540 player.
        params.width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        params.height = params.width * 9 / 16;
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.format = PixelFormat.RGBA_8888;
        // A sub-window type on the activity's own window manager, so the player floats over that
        // activity rather than over other apps.
        params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        // The player takes no focus, and touches outside its bounds reach the game beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        activity.getWindowManager().addView(mPlayerView, params);

        mCloseReceiver = new VideoCloseReceiver();
        activity.registerReceiver(mCloseReceiver, new IntentFilter(ACTION_CLOSE));
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    /** Stops and removes the player, if one plays. */
    public void destroy(Object reason) {
        // Returns early when nothing is playing, so a second call, from the button or the
        // broadcast, does nothing.
        if (mPlayerView == null) {
            return;
        }
        mVideoView.stopPlayback();
        mActivity.getWindowManager().removeViewImmediate(mPlayerView);
        // The receiver is unregistered on the same activity that registered it, which is why
        // mActivity is kept until this point.
        mActivity.unregisterReceiver(mCloseReceiver);
        mActivity = null;
        mPlayerView = null;
        mVideoView = null;
        mCloseReceiver = null;
    }
}
