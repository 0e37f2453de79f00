/*
 * Tests push along the game's own path. Setup starts the server, Firebase's provider, MainActivity
 * and the services they start. Commands then go to SDKManager.requestFromGame as JSON, and replies
 * are read from UnityPlayer.messages. The tests check the cached token, and how setLanguage, login
 * through the login UI, roleLogin and logout move the Firebase topics and the per-role guild
 * state.
 */
package com.talnora.google;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cyletec.sdk.SDKEfunSoutheastAsia;
import com.cyletec.sdk.SDKManager;
import com.cyletec.sdk.bootstrap.unity.MainActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.ui.view.IndexView;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import standin.AccountApi;
import standin.StandInServer;
import testsupport.Robo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push as the game reaches it: the program starts, then the game's commands go through SDKManager. */
@RunWith(RobolectricTestRunner.class)
public class PushFromTheGameTest {
    private Application app;
    private MainActivity activity;

    /** The program starts as the system starts it: Firebase's provider, the game's activity, the services started. */
    @Before
    public void start() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent;
        // Runs each started service and reads the queue again, so services started by these also
        // run.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> cls = Class.forName(app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
        }
        // getDeclaredField throws if either field is renamed, which fails setup before any test
        // runs. The values are set on the singleton that the commands go through.
        Field notice = SDKEfunSoutheastAsia.class.getDeclaredField("isNoticeShowed");
        Field loginUi = SDKEfunSoutheastAsia.class.getDeclaredField("isLoginUIShow");
        notice.setAccessible(true);
        loginUi.setAccessible(true);
        notice.set(SDKEfunSoutheastAsia.getInstance(), true);
        loginUi.set(SDKEfunSoutheastAsia.getInstance(), false);
        // Drops replies from startup so reply() sees only this test's replies.
        UnityPlayer.messages.clear();
    }

    private Set<String> topics() {
        return new TreeSet<>(app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .getStringSet("topics", new HashSet<String>()));
    }

    private static Set<String> set(String... topics) {
        return new TreeSet<>(Arrays.asList(topics));
    }

    private static void send(String action, int cmd, String param) {
        // param is inserted as it stands, so it must be JSON text. For example, send("logout",
        // 1002, "{}") gives {"alias":"EfunSoutheastAsia","cmd":1002,"action":"logout","param":{}}.
        SDKManager.getInstance().requestFromGame("{\"alias\":\"EfunSoutheastAsia\",\"cmd\":" + cmd + ",\"action\":\"" + action + "\",\"param\":" + param + "}");
    }

    private static String reply() {
        Robo.until(() -> !UnityPlayer.messages.isEmpty());
        // Waits for a reply, then removes and returns the oldest one, so replies are taken in the
        // order they arrived.
        return UnityPlayer.messages.remove(0);
    }

    private static <V> V view(PageContainer page, String tag) {
        Robo.idle(1000);
        Fragment f = page.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null if the fragment is missing or hidden. The cast is unchecked, so a wrong V
        // fails at the caller.
        return f == null || !f.isVisible() ? null : (V) f.getView();
    }

    /** Logs a new account in on the login UI and gives its user id. */
    private String logIn() {
        // The prefix p plus nanoTime in base 36 gives each run a new login name.
        AccountApi.Account account = AccountApi.create("p" + Long.toString(System.nanoTime(), 36), "secret1");
        send("login", 1001, "{}");
        Intent[] next = new Intent[1];
        // The login command starts the login UI. The array lets the lambda hand the intent out so
        // PageContainer can be built from it.
        Robo.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        PageContainer page = Robolectric.buildActivity(PageContainer.class, next[0]).setup().get();
        ((IndexView) view(page, "index_fragment")).getBtnEfunLogin().getImg().performClick();
        EfunLoginView login = view(page, "efun_login_fragment");
        login.getEtAccount().setText(account.loginName);
        login.getEtPassword().setText("secret1");
        login.getBtnLogin().performClick();
        // Consumes the login reply so later reply() calls see the next command's reply.
        assertTrue(reply().contains("\"action\":\"login\""));
        return String.valueOf(account.userid);
    }

    @Test
    public void theStartKeepsTheTokenAndFollowsTheGamesLanguageTopic() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // Startup already holds a 32-character token and caches it under Efun_Firebase_DB /
        // Efun_Firebase_Token.
        assertEquals(32, token.length());
        assertEquals(token, EfunFirebaseManager.getLocalCache(app, "Efun_Firebase_DB", "Efun_Firebase_Token"));
        assertEquals(set("demogame", "efun_demogame_en_us"), topics());
    }

    @Test
    public void theGamesLanguageLoginRoleLoginAndLogoutMoveTheTopics() {
        send("setLanguage", 1021, "{\"language\":\"zh_CH\"}");
        // zh_CH goes into the topic lower-cased: efun_demogame_zh_ch replaces the en_us topic.
        assertEquals(set("demogame", "efun_demogame_zh_ch"), topics());

        String userId = logIn();
        assertEquals(set("demogame", "efun_demogame_zh_ch", "efun_demogame_user_" + userId), topics());
        send("roleLogin", 1014, "{\"userId\":\"" + userId + "\",\"serverCode\":\"s1\",\"serverName\":\"One\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"3\"}");
        assertTrue(reply().contains("roleLogin"));
        // A new manager still sees the role login, so that state is kept outside any one instance;
        // a null guild id still gives true.
        assertTrue(new EfunFirebaseManager().efunGuildInit(app, userId, "s1", "r1", null));

        send("setLanguage", 1021, "{\"language\":\"en_US\"}");
        // The user topic stays; only the language topic follows the change.
        assertEquals(set("demogame", "efun_demogame_en_us", "efun_demogame_user_" + userId), topics());

        send("logout", 1002, "{}");
        assertTrue(reply().contains("logout"));
        assertEquals(set("demogame"), topics());
        // After logout the same role no longer initialises a guild.
        assertFalse(new EfunFirebaseManager().efunGuildInit(app, userId, "s1", "r1", null));
    }
}
