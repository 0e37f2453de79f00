package com.cyletec.sdk.bootstrap.unity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyletec.sdk.SDKManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandInServer;
import testsupport.Robo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game's part, run only when named (see README): starts the host activity, sends each JSON
 * line of the request file to SDKManager.requestFromGame, and prints what the game receives, the page of
 * a dialog a request opened (closed then, as the player does) and which activity is on top.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void run() throws Exception {
        StandInServer.start();
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        String file = System.getProperty("requests", "src/test/resources/requests.jsonl");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("game -> SDK: " + line);
            int seen = UnityPlayer.messages.size();
            SDKManager.getInstance().requestFromGame(line);
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                Robo.idle(100);
                Thread.sleep(20);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) { // a page the request opened: print it, then close it as the player does
                    ViewGroup page = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
                    System.out.println("dialog: " + shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());
                    page.getChildAt(0).performClick();
                }
                Intent next = shadowOf(top.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    top = Robolectric.buildActivity(cls, next).setup().get();
                }
            }
            for (String message : UnityPlayer.messages.subList(seen, UnityPlayer.messages.size())) {
                System.out.println("SDK -> game: " + message);
            }
            System.out.println("on top: " + top.getClass().getName());
        }
    }
}
