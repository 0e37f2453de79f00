package epd.module;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.cyletec.sdk.bootstrap.unity.MainActivity;
import com.dalsafen.game.window.view.FloatingBtn;
import com.talnora.core.http.HttpRequest;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.util.HashMap;

import epd.entrance.PlatformManager;
import epd.utils.EEETakePhotoActivity;
import standin.AccountApi;
import standin.StandInServer;
import testsupport.Robo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game with its floating platform, for the module tests: a fresh account logged in at the
 * account server, the platform started for its role r1 on server s1, a module opened from the
 * floating button's menu.
 */
public final class Platform {
    public final MainActivity game;
    public final String uid;
    public final String name;
    /**
     * Holds the start parameters; it stays unchanged after the constructor, and
     * openCustomerService copies it before altering the role.
     */
    private final HashMap<String, Object> params = new HashMap<>();

    public Platform() {
        this("efun");
    }

    /** loginType "efun" logs in a new member account, another ("mac"...) a new guest of that platform. */
    public Platform(String loginType) {
        StandInServer.start();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new name for each instance, from the clock in base 36: a nanoTime of 46656 gives
        // "c1000".
        name = "c" + Long.toString(System.nanoTime(), 36);
        HashMap<String, String> form = new HashMap<>();
        String path = "login/userAuth/login.shtml";
        // "efun" first creates the account at AccountApi and signs in with it; other types post
        // only a platform and an id to the third-party login, which makes the guest.
        if (loginType.equals("efun")) {
            AccountApi.create(name, "secret1");
            form.put("username", name);
            form.put("password", "secret1");
        } else {
            form.put("thirdPlate", loginType);
            form.put("thirdId", name);
            path = "login/userAuth/thirdLogin.shtml";
        }
        try {
            JSONObject login = new JSONObject(HttpRequest.post(StandInServer.ROOT + path, form));
            uid = login.getString("userid");
            params.put("sign", login.getString("sign"));
            params.put("timestamp", login.getString("timestamp"));
        } catch (Exception e) {
            // Any failure to post or parse the login answer fails the test at once instead of
            // starting the platform with no uid.
            throw new AssertionError(e);
        }
        params.put("uid", uid);
        params.put("area", "sea");
        params.put("gameCode", "demogame");
        params.put("language", "en_US");
        params.put("serverCode", "s1");
        params.put("roleId", "r1");
        params.put("efunLevel", "10");
        params.put("loginType", loginType);
        PlatformManager.getInstance().startPlatform(game, params);
        // The platform adds its floating button asynchronously; up to ten seconds is given for it
        // to appear among the window views.
        Robo.until(() -> button() != null);
    }

    private static FloatingBtn button() {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof FloatingBtn) {
                return (FloatingBtn) v;
            }
        }
        return null;
    }

    /** Taps the floating button, then its menu item named name; the container it starts. */
    public FragmentContainerActivity open(String name) {
        FloatingBtn button = button();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time act as a tap, so the button opens its menu.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Looks in every visible window other than the button; only direct children are
            // checked, so a menu item nested deeper would not be found.
            if (v instanceof ViewGroup && v != button && v.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View item = ((ViewGroup) v).getChildAt(i);
                    if (item instanceof TextView && name.equals(((TextView) item).getText().toString())) {
                        item.performClick();
                        // Clicking the item starts the module through the game, and the intent it
                        // recorded builds the container returned.
                        Intent started = shadowOf(game).getNextStartedActivity();
                        return Robolectric.buildActivity(FragmentContainerActivity.class, started).setup().get();
                    }
                }
            }
        }
        throw new AssertionError("no menu item " + name);
    }

    /** The game's customer service for the role on the server (showCustomerService); the container it starts. */
    public FragmentContainerActivity openCustomerService(String serverCode, String roleId) {
        // A copy, so the server and role given here don't change what later calls use.
        HashMap<String, Object> role = new HashMap<>(params);
        role.put("serverCode", serverCode);
        role.put("roleId", roleId);
        PlatformManager.getInstance().openCsFunction(game, role);
        // The customer service activity starts asynchronously, so this waits until the game has
        // recorded a start before taking it.
        Robo.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** Picks a picture in the picker that host just started, and gives host its result. */
    public static void pickPicture(android.app.Activity host) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        android.app.Activity picker = Robolectric.buildActivity(EEETakePhotoActivity.class, pick.intent).setup().get();
        File photo = File.createTempFile("photo", ".png");
        // The picker is given a real image file, copied from an app drawable, so its result can be
        // read as a picture.
        Files.copy(new File("src/main/res/drawable/epd_commu_banner.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker's answer to the chooser becomes its own result, which is then passed to the
        // host as the result of its request.
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks an empty file, a picture that can't be read (as on a device), in the picker that host just started. */
    public static void pickUnreadable(android.app.Activity host) throws Exception {
        // With invalid data refused, decoding the empty file below gives no picture, as it would
        // on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        android.app.Activity picker = Robolectric.buildActivity(EEETakePhotoActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("photo", ".png"))));
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Drops any activities started while the failure was handled, so later checks see only new
        // starts.
        shadowOf(host).clearNextStartedActivities();
    }

    public void close() {
        PlatformManager.getInstance().destory(game);
    }

    /** The view named id (a resource name) in the activity's window. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(android.app.Activity activity, String id) {
        // The id is resolved by name in the app's package, so a wrong name ends in the
        // AssertionError below rather than a null view.
        T found = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        if (found == null) {
            throw new AssertionError("no view " + id);
        }
        return found;
    }
}
