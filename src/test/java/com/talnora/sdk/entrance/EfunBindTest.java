/*
 * Runs the game's MainActivity under Robolectric, logs an account in through the login UI it
 * starts, and then sends game commands through SDKManager, reading the answers the SDK posts to
 * UnityPlayer.messages. The setup starts the local server, sets the singleton's private
 * isNoticeShowed flag by reflection, sends the login command, waits for the started login
 * activity, logs in by clicking, and clears the messages once one names the user id, so each test
 * sees only its own replies. The test checks that checkBindPhone answers "0", binds a phone
 * through the person centre screens, and then expects "1" on resume, on a fresh check, and after
 * destroyFAB.
 */
package com.talnora.sdk.entrance;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyletec.sdk.SDKEfunSoutheastAsia;
import com.cyletec.sdk.SDKManager;
import com.cyletec.sdk.bootstrap.unity.MainActivity;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.ui.view.IndexView;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import epd.config.PlatformContext;
import epd.module.FragmentContainerActivity;
import epd.module.Person.PersonCentre;
import standin.AccountApi;
import standin.StandInServer;
import testsupport.Robo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game's checkBindPhone and bindPhone for a role of the account logged in on the login UI, without the platform shown. */
@RunWith(RobolectricTestRunner.class)
public class EfunBindTest {
    /**
     * Role parameter shared by checkBindPhone and bindPhone so both refer to the same role and
     * server.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"serverCode\":\"s1\"}";
    private ActivityController<MainActivity> game;
    private String uid;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        game = Robolectric.buildActivity(MainActivity.class).setup();
        Field notice = SDKEfunSoutheastAsia.class.getDeclaredField("isNoticeShowed");
        notice.setAccessible(true);
        notice.set(SDKEfunSoutheastAsia.getInstance(), true);
        // The login name is unique per run: "b" plus System.nanoTime() in base 36.
        AccountApi.Account account = AccountApi.create("b" + Long.toString(System.nanoTime(), 36), "secret1");
        uid = String.valueOf(account.userid);
        send("login", 1001, "{}");
        // A one-element array lets the lambda store the started intent, since lambdas can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        Robo.until(() -> (next[0] = shadowOf(game.get()).getNextStartedActivity()) != null);
        PageContainer page = Robolectric.buildActivity(PageContainer.class, next[0]).setup().get();
        ((IndexView) view(page, "index_fragment")).getBtnEfunLogin().getImg().performClick();
        EfunLoginView login = view(page, "efun_login_fragment");
        login.getEtAccount().setText(account.loginName);
        login.getEtPassword().setText("secret1");
        login.getBtnLogin().performClick();
        // Login is complete once a message sent to the game contains the user id; clearing
        // afterwards keeps that message away from isBind.
        Robo.until(() -> UnityPlayer.messages.stream().anyMatch(m -> m.contains(uid)));
        UnityPlayer.messages.clear();
    }

    @After
    public void end() {
        send("destroyFAB", 1011, "{}");
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V view(PageContainer page, String tag) {
        // Idling first lets pending fragment transactions run; a missing tag makes f null and
        // f.getView() throws NullPointerException.
        Robo.idle(1000);
        Fragment f = page.getSupportFragmentManager().findFragmentByTag(tag);
        return (V) f.getView();
    }

    private static void send(String action, int cmd, String param) {
        // The param is spliced in unquoted and must already be JSON; for example send("login",
        // 1001, "{}") sends {"alias":"EfunSoutheastAsia","cmd":1001,"action":"login","param":{}}.
        SDKManager.getInstance().requestFromGame("{\"alias\":\"EfunSoutheastAsia\",\"cmd\":" + cmd + ",\"action\":\"" + action + "\",\"param\":" + param + "}");
        Robo.idle(100);
    }

    private static String isBind() throws Exception {
        Robo.until(() -> !UnityPlayer.messages.isEmpty());
        // Takes the oldest message and parses from its first '{', skipping any prefix; getString
        // throws JSONException if the reply has no isBind key.
        String message = UnityPlayer.messages.remove(0);
        return new JSONObject(message.substring(message.indexOf('{'))).getString("isBind");
    }

    @Test
    public void checkBindPhoneAndBindPhoneAnswerForTheLoggedInAccountWithoutThePlatform() throws Exception {
        send("roleLogin", 1014, "{\"userId\":\"" + uid + "\",\"serverCode\":\"s1\",\"serverName\":\"One\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"10\"}");
        Robo.until(() -> !UnityPlayer.messages.isEmpty());
        UnityPlayer.messages.clear();
        send("checkBindPhone", 1007, ROLE);
        assertEquals("0", isBind());

        send("bindPhone", 1006, ROLE);
        Intent started = shadowOf(game.get()).getNextStartedActivity();
        // The game is paused while the person centre activity runs and resumed after it finishes;
        // no message may arrive before the resume, and the "1" answer is read after it.
        game.pause();
        PersonCentre phone = new PersonCentre(Robolectric.buildActivity(FragmentContainerActivity.class, started).setup().get());
        phone.pickArea("pdet_person_safe_phone_area", "Vietnam");
        phone.type("et_person_safe_phone_number", "987654321");
        phone.tap("btn_person_safe_phone_send_validate_code");
        // The code is keyed by the Vietnam dialing code and the number joined by a hyphen.
        Robo.until(() -> AccountApi.lastCode("84-987654321") != null);
        phone.type("et_person_safe_phone_validate", AccountApi.lastCode("84-987654321"));
        phone.tap("btn_person_safe_phone_validate");
        Robo.until(() -> PlatformContext.getInstance().getMember().memberIsAuthPhone());
        assertTrue(UnityPlayer.messages.isEmpty());
        phone.activity.finish();
        game.resume();
        assertEquals("1", isBind());
        send("checkBindPhone", 1007, ROLE);
        assertEquals("1", isBind());
        // After destroyFAB the check must still answer "1", so the bound state outlives it.
        send("destroyFAB", 1011, "{}");
        send("checkBindPhone", 1007, ROLE);
        assertEquals("1", isBind());
    }
}
