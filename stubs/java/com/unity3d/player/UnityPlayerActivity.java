/*
 * Stand-in for Unity's UnityPlayerActivity: the activity a Unity export runs the game in. Here the
 * game's view is a plain empty frame that the SDK's views can sit over.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
