package epd.entrance;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.cyletec.sdk.bootstrap.unity.MainActivity;
import com.talnora.core.http.HttpRequest;
import com.dalsafen.game.window.view.FloatingBtn;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import epd.config.PlatformContext;
import epd.module.FragmentContainerActivity;
import standin.AccountApi;
import standin.StandInServer;
import testsupport.Robo;

import static org.junit.Assert.*;
import static epd.entrance.FloatingViews.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {
    private ActivityController<MainActivity> game;
    private MainActivity activity;

    @Before
    public void start() {
        StandInServer.start();
        game = Robolectric.buildActivity(MainActivity.class).setup();
        activity = game.get();
    }

    @After
    public void end() {
        PlatformManager.getInstance().destory(activity);
    }

    /** The params of a role of an account just logged in at the account server. */
    private HashMap<String, Object> params(String roleId) {
        String name = "p" + Long.toString(System.nanoTime(), 36);
        AccountApi.create(name, "secret1");
        HashMap<String, String> form = new HashMap<>();
        form.put("username", name);
        form.put("password", "secret1");
        try {
            // The login reply gives the userid, sign and timestamp; a reply that cannot be parsed
            // fails the test through an AssertionError.
            JSONObject login = new JSONObject(HttpRequest.post(StandInServer.ROOT + "login/userAuth/login.shtml", form));
            HashMap<String, Object> map = params(login.getString("userid"), roleId);
            map.put("sign", login.getString("sign"));
            map.put("timestamp", login.getString("timestamp"));
            return map;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fixed fields for an Efun login in the "sea" area; only the uid and the role change.
     */
    private HashMap<String, Object> params(String uid, String roleId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("area", "sea");
        map.put("gameCode", "demogame");
        map.put("language", "en_US");
        map.put("serverCode", "s1");
        map.put("roleId", roleId);
        map.put("efunLevel", "10");
        map.put("loginType", "efun");
        return map;
    }

    private void create(HashMap<String, Object> params) {
        PlatformManager.getInstance().startPlatform(activity, params);
    }

    private void shown(HashMap<String, Object> params) {
        create(params);
        Robo.until(() -> FloatingViews.button() != null);
    }

    @Test
    public void paramsWithoutUidOrAreaStartNothingAndThePlacementKeysTakeTheirTypes() {
        HashMap<String, Object> noUid = params("r1");
        // Both incomplete maps are sent, then settle runs once, so neither of them may produce a
        // member or a button.
        noUid.put("uid", "");
        create(noUid);
        HashMap<String, Object> noArea = params("r1");
        noArea.remove("area");
        create(noArea);
        settle();
        assertNull(button());
        assertNull(PlatformContext.getInstance().getMember());

        // The map reused here is the one without an area, with the area put back, and with
        // placement keys as a Float ratio and a Boolean.
        HashMap<String, Object> placed = noArea;
        placed.put("area", "sea");
        placed.put("iconLocationScal", 0.25f);
        placed.put("isRight", Boolean.TRUE);
        try {
            shown(placed);
            int size = at(button()).width;
            assertEquals(activity.getResources().getDisplayMetrics().widthPixels - size, at(button()).x);
            // The ratio is a share of the screen height, cut to an int; with a height of 800 px, y
            // is 200, and isRight puts the button flush at the right edge.
            assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.25f), at(button()).y);
        } finally {
            // PlatformContext is a shared singleton, so the placement is reset to -1 and 0 even
            // when the assertions fail.
            PlatformContext.getInstance().setFloatBtnHeightRatio(-1);
            PlatformContext.getInstance().setFloatBtnPxWidth(0);
        }
    }

    @Test
    public void aLoginTheAccountServerDidNotSignGetsNoMember() {
        HashMap<String, Object> forged = params("r1");
        // The sign is well formed but is not the one the login returned, so no member may be
        // created.
        forged.put("sign", "0123456789abcdef0123456789abcdef");
        create(forged);
        settle();
        assertNull(PlatformContext.getInstance().getMember());
        assertNull(button());
    }

    @Test
    public void aClosedSwitchShowsNoButtonThoughTheCdnFailed() {
        HashMap<String, Object> other = params("r1");
        other.put("gameCode", "othergame");
        create(other);
        Robo.until(() -> PlatformContext.getInstance().getMember() != null);
        settle();
        assertNull(button());
        assertEquals("http://127.0.0.1:38080/platform/", PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl"));
    }

    @Test
    public void aFailedConfigFallsBackOnTheLastOne() {
        HashMap<String, Object> thai = params("r1");
        shown(thai);
        // The platform is destroyed between the starts, and the second start with th_TH still ends
        // with four items.
        PlatformManager.getInstance().destory(activity);
        thai.put("language", "th_TH");
        shown(thai);
        assertEquals(4, PlatformContext.getInstance().getFloatItemInfos().size());
    }

    @Test
    public void theContainerOpensTheStoreForTheRoleAndClosesWithoutAModule() {
        HashMap<String, Object> role = params("r7");
        shown(role);
        // The intent is built by hand with the same bundle keys that the game's menu intents carry
        // in PlatformFromGameTest.
        Intent store = new Intent(activity, FragmentContainerActivity.class);
        android.os.Bundle data = new android.os.Bundle();
        data.putString("Intent_Module", "Module_Recharge");
        store.putExtra("Intent_Bundle_Data", data);
        FragmentContainerActivity container = Robolectric.buildActivity(FragmentContainerActivity.class, store).setup().get();
        // The web view is looked up by its resource name, js_web.
        android.webkit.WebView web = container.findViewById(container.getResources().getIdentifier("js_web", "id", container.getPackageName()));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:38080/platform/pay/payForward_toPayByPlatform.shtml?"));
        // The store URL must carry the role and the logged-in uid as query parameters.
        assertTrue(url, url.contains("roleId=r7") && url.contains("uid=" + role.get("uid")));

        FragmentContainerActivity none = Robolectric.buildActivity(FragmentContainerActivity.class,
                new Intent(activity, FragmentContainerActivity.class)).setup().get();
        // An intent without the bundle makes the container finish itself.
        assertTrue(none.isFinishing());
    }
}
