/*
 * Tests the static helpers of SDK against a fresh MainActivity, with UnityPlayer.messages cleared
 * before each test. The helpers covered are permission checks and requests, the explanation dialog
 * shown after a refusal, moving an image into DCIM, screen brightness and total RAM. Outcomes
 * reach the game as "Resource|ShowNoramlTextTip|..." messages. Permission answers are simulated by
 * calling onRequestPermissionsResult with the request code the shadow activity recorded.
 */
package com.mt4;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;

import com.cyletec.sdk.bootstrap.unity.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import testsupport.Robo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SDKTest {
    private MainActivity activity;

    @Before
    public void start() {
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void permissionNotHeldIsAskedAndAnEmptyNameCountsAsHeld() {
        // An empty permission name counts as held, and requesting it returns true.
        assertTrue(SDK.hasPermission(activity, ""));
        assertTrue(SDK.requestPermission(activity, ""));
        assertFalse(SDK.hasPermission(activity, Manifest.permission.RECORD_AUDIO));
        // For a permission that is not held, the call returns false and a system request for
        // exactly that permission is made.
        assertFalse(SDK.requestPermission(activity, Manifest.permission.RECORD_AUDIO));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(SDK.hasPermission(activity, Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void aSecondRequestWhileTheFirstIsOnScreenIsDeniedAndTheFirstKeepsItsAnswer() {
        SDK.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int first = shadowOf(activity).getLastRequestedPermission().requestCode;
        SDK.requestPermission(activity, Manifest.permission.RECORD_AUDIO);
        int second = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Empty name and result arrays are what Android returns to a second request made while the
        // first is on screen. The SDK answers them with the explanation for the second permission.
        activity.onRequestPermissionsResult(second, new String[0], new int[0]); // Android's answer to a second request
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.telnolin.sdk.mt4.R.string.android_permission_RECORD_AUDIO), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The first request is answered after the second was denied, and its grant still holds.
        activity.onRequestPermissionsResult(first, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(SDK.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * doImage2Album first asks for a permission. The helper returns that request's code so the
     * test can answer it.
     */
    private int askToSave(String src) {
        SDK.doImage2Album(activity, src, "shot.png");
        return shadowOf(activity).getLastRequestedPermission().requestCode;
    }

    @Test
    public void refusedSaveShowsTheExplanationWhosePositiveButtonReportsTheDenial() {
        int code = askToSave("/nowhere.png");
        // Refusing WRITE_EXTERNAL_STORAGE shows the text of the READ_EXTERNAL_STORAGE string. Its
        // positive button then sends the savephoto2albumfail tip.
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.telnolin.sdk.mt4.R.string.android_permission_READ_EXTERNAL_STORAGE), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Robo.idle(10);
        assertEquals("Resource|ShowNoramlTextTip|savephoto2albumfail", UnityPlayer.messages.get(0));

        // A new activity is built because, as noted, only one request at a time is handled per
        // activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get(); // one request at a time per activity
        code = askToSave("/nowhere.png");
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Robo.idle(10);
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Skips the other started activities until the app-details settings intent, whose data
        // must be "package:" followed by the package name.
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) { // past the permission screens
            settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void grantedSaveMovesTheImageIntoDcimAndTellsTheGameAndAFailedCopyKeepsIt() throws Exception {
        File src = File.createTempFile("src", ".png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            out.write(new byte[]{1, 2, 3});
        }
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        int code = askToSave(src.getPath()); // no DCIM folder yet
        // No DCIM folder exists yet, so the copy fails and the 3-byte source is left in place.
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, src.length());
        dcim.mkdirs();
        // Clears broadcasts so that index 0 is the media-scanner broadcast of this save.
        shadowOf(activity.getApplication()).clearBroadcastIntents(); // the start's own (push app start)
        code = askToSave(src.getPath());
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Robo.idle(10);
        File saved = new File(dcim, "shot.png");
        // A granted save into an existing DCIM folder writes the same 3 bytes, deletes the source,
        // broadcasts a scan and sends the success tip.
        assertEquals(3, saved.length());
        assertFalse(src.exists());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("Resource|ShowNoramlTextTip|savephoto2albumsuccess", UnityPlayer.messages.get(0));

        // An empty source path sends the fail tip, which lands at index 1 after the success tip.
        SDK.doImage2Album(activity, "", "shot.png");
        assertEquals("Resource|ShowNoramlTextTip|savephoto2albumfail", UnityPlayer.messages.get(1));
    }

    @Test
    public void brightnessReadsTheSystemValueAndSetsTheWindowOnA255Scale() {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        // The system value is returned unchanged as a float.
        assertEquals(100f, SDK.getScreenBrightness(activity), 0f);
        // 51 on the 0 to 255 scale becomes the window fraction 51 / 255 = 0.2.
        SDK.changeScreenBrightness(activity, 51f);
        Robo.idle(10);
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
    }

    @Test
    public void totalRamIsTheKilobyteFigureOfMeminfo() throws Exception {
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line of the host's /proc/meminfo has the form "MemTotal: N kB", and its
            // second field N is the expected string.
            assertEquals(br.readLine().split("\\s+")[1], SDK.getTotalRAM());
        }
    }
}
