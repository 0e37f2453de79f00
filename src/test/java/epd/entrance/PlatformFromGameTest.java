package epd.entrance;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyletec.sdk.SDKEfunSoutheastAsia;
import com.cyletec.sdk.SDKManager;
import com.cyletec.sdk.bootstrap.unity.MainActivity;
import com.dalsafen.game.window.view.FloatingBtn;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.ui.view.IndexView;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import epd.config.PlatformContext;
import epd.module.FragmentContainerActivity;
import epd.module.Person.PersonCentre;
import epd.module.Platform;
import standin.AccountApi;
import standin.CommunityApi;
import standin.StandInServer;
import standin.services.Calls;
import testsupport.Robo;

import static epd.entrance.FloatingViews.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The platform's jobs, from the game's commands after a login on the login UI. */
@RunWith(RobolectricTestRunner.class)
public class PlatformFromGameTest {
    private ActivityController<MainActivity> game;
    private MainActivity activity;
    private String uid;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        game = Robolectric.buildActivity(MainActivity.class).setup();
        activity = game.get();
        // The private flag is set to true on the shared singleton before any command is sent, so
        // the login runs with it already set.
        Field notice = SDKEfunSoutheastAsia.class.getDeclaredField("isNoticeShowed");
        notice.setAccessible(true);
        notice.set(SDKEfunSoutheastAsia.getInstance(), true);
        AccountApi.Account account = AccountApi.create("f" + Long.toString(System.nanoTime(), 36), "secret1");
        uid = String.valueOf(account.userid);
        send("login", 1001, "{}");
        Intent[] next = new Intent[1];
        // The login command starts an activity; its intent is kept so the PageContainer can be
        // built from it.
        Robo.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        PageContainer page = Robolectric.buildActivity(PageContainer.class, next[0]).setup().get();
        // This first lookup only idles until the index page is shown; its result is dropped.
        view(page, "index_fragment");
        ((IndexView) view(page, "index_fragment")).getBtnEfunLogin().getImg().performClick();
        EfunLoginView login = view(page, "efun_login_fragment");
        login.getEtAccount().setText(account.loginName);
        login.getEtPassword().setText("secret1");
        login.getBtnLogin().performClick();
        // The login counts as done once the game side has received a Unity message containing this
        // account's uid.
        Robo.until(() -> UnityPlayer.messages.stream().anyMatch(m -> m.contains(uid)));
    }

    @After
    public void end() {
        send("destroyFAB", 1011, "{}");
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V view(PageContainer page, String tag) {
        // Idles one second first, so pending fragment transactions are committed; a missing or
        // hidden fragment gives null, which fails at the caller.
        Robo.idle(1000);
        Fragment f = page.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || !f.isVisible() ? null : (V) f.getView();
    }

    private static void send(String action, int cmd, String param) {
        // The param text is put in raw, so it must be JSON; for example, send("destroyFAB", 1011,
        // "{}") sends {"alias":"EfunSoutheastAsia","cmd":1011,"action":"destroyFAB","param":{}}.
        SDKManager.getInstance().requestFromGame("{\"alias\":\"EfunSoutheastAsia\",\"cmd\":" + cmd + ",\"action\":\"" + action + "\",\"param\":" + param + "}");
        Robo.idle(100);
    }

    private String role(String roleId) {
        // Uses the logged-in uid so the role belongs to the login's member; only the role id
        // changes between calls.
        return "{\"userId\":\"" + uid + "\",\"serverCode\":\"s1\",\"serverName\":\"One\",\"roleId\":\"" + roleId
                + "\",\"roleName\":\"Ann\",\"roleLevel\":\"10\",\"vipLevel\":\"2\",\"remark\":\"\"}";
    }

    private FloatingBtn createFab(String roleId) {
        send("createFAB", 1010, role(roleId));
        // Waits for the button to be visible, not just present, because the tests then read its
        // position and tap it.
        Robo.until(() -> button() != null && button().getVisibility() == View.VISIBLE);
        return button();
    }

    @Test
    public void createFabShowsTheButtonOnTheGameThatHidesHalfAtTheEdgeAndCanBeDragged() {
        FloatingBtn button = createFab("r1");
        // The button is created on the game's own activity context.
        assertSame(activity, button.getContext());
        int size = at(button).width;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(0, at(button).x);
        // The button starts at the left edge and half the screen height.
        assertEquals(height / 2, at(button).y);
        Robo.idle(5000);
        // After five seconds idle, the button slides half off the edge; with a width of 100 px, x
        // becomes -50.
        assertEquals(-size / 2, at(button).x);

        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        // The move is 3/4 of the screen width to the right and 40 px down from the press, and the
        // button follows that delta from its half-hidden position.
        touch(button, MotionEvent.ACTION_MOVE, 5 + width * 3 / 4, 45);
        assertEquals(-size / 2 + width * 3 / 4, at(button).x);
        assertEquals(height / 2 + 40, at(button).y);
        touch(button, MotionEvent.ACTION_UP, 5 + width * 3 / 4, 45);
        // When released on the right side, the button snaps flush to the right edge; five seconds
        // later, half of it hides past that edge.
        assertEquals(width - size, at(button).x);
        Robo.idle(5000);
        assertEquals(width - size / 2, at(button).x);
    }

    @Test
    public void theMenuOpensEachModuleAndTheButtonComesBackWhenItCloses() {
        createFab("r1");
        // Pairs each menu text with the module extra expected in the started intent; the order is
        // the order of the menu's children.
        String[][] items = {{"Me", "Module_Person"}, {"Community", "Module_Community"}, {"Service", "Module_CS"}, {"Store", "Module_Recharge"}};
        for (int i = 0; i < items.length; i++) {
            tap(button());
            // The button is gone while its menu is shown.
            assertEquals(View.GONE, button().getVisibility());
            ViewGroup menu = menu();
            assertEquals(items.length, menu.getChildCount());
            TextView entry = (TextView) menu.getChildAt(i);
            assertEquals(items[i][0], entry.getText().toString());
            entry.performClick();
            assertNull(menu());
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(FragmentContainerActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(items[i][1], started.getBundleExtra("Intent_Bundle_Data").getString("Intent_Module"));
            // Stopping and restarting the game's activity stands for the return from the module's
            // activity, after which the button must be visible again.
            game.pause().stop();
            game.restart().start().resume();
            assertEquals(View.VISIBLE, button().getVisibility());
        }
        tap(button());
        Robo.idle(5000);
        // If no item is chosen, the open menu hides itself within five seconds and the button
        // comes back.
        assertEquals(View.GONE, menu().getVisibility());
        assertEquals(View.VISIBLE, button().getVisibility());
    }

    @Test
    public void createFabAgainKeepsTheButtonAndAnotherRoleRestartsTheChain() {
        createFab("r1");
        // The items are cleared so the test can see whether a repeated createFAB loads them again:
        // the same role leaves them empty, and another role fills them and sets the new role id.
        PlatformContext.getInstance().getFloatItemInfos().clear();
        send("createFAB", 1010, role("r1"));
        settle();
        assertNotNull(button());
        assertTrue(PlatformContext.getInstance().getFloatItemInfos().isEmpty());

        send("createFAB", 1010, role("r2"));
        Robo.until(() -> button() != null && !PlatformContext.getInstance().getFloatItemInfos().isEmpty());
        assertEquals("r2", PlatformContext.getInstance().getRoleId());
    }

    @Test
    public void destroyFabRemovesTheButtonAndALaterCreateFabShowsItAgain() {
        createFab("r1");
        tap(button());
        // A module is opened first, so destroyFAB must also work while the menu has been used; it
        // removes the button and clears the member.
        menu().getChildAt(0).performClick();
        send("destroyFAB", 1011, "{}");
        assertNull(button());
        assertNull(PlatformContext.getInstance().getMember());
        createFab("r1");
    }

    @Test
    public void showCustomerServiceOpensTheCsModuleForTheRole() {
        // No createFAB is sent first; the command alone sets the role and member and starts the CS
        // module.
        send("showCustomerService", 1012, role("r5"));
        Robo.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Module_CS", started.getBundleExtra("Intent_Bundle_Data").getString("Intent_Module"));
        assertEquals("r5", PlatformContext.getInstance().getRoleId());
        assertEquals(uid, PlatformContext.getInstance().getMember().getUid());
    }

    @Test
    public void customerServiceListsTheRoleTheGamePaidForAndTheQuestionIsForIt() {
        send("roleLogin", 1014, role("r1"));
        UnityPlayer.messages.clear();
        Calls.made.clear();
        // Adds a product id by replacing the role JSON's only closing brace, turning
        // ...,"remark":""} into ...,"remark":"","productId":"gem60"}.
        String pay = role("r1").replace("}", ",\"productId\":\"gem60\"}");
        send("googlePay", 1005, pay);
        send("googlePay", 1005, pay); // the same role again: it is listed once
        Robo.until(() -> UnityPlayer.messages.stream().filter(m -> m.contains("googlePay")).count() == 2);
        // Each of the two purchases must create its own unpaid order with an EF id followed by
        // digits.
        assertEquals(2, Calls.made.stream().filter(c -> c.matches("billing purchase gem60 for order EF[0-9]+ unpaid")).count());
        createFab("r1");
        tap(button());
        // Child 2 is "Service" in the menu order that theMenuOpensEachModule checks.
        menu().getChildAt(2).performClick();
        FragmentContainerActivity cs = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The form is ready once it shows the paid role's name, Ann.
        Robo.until(() -> "Ann".equals(((TextView) Platform.view(cs, "pdet_cs_staff_service_role")).getText().toString()));
        Platform.view(cs, "pdet_cs_staff_service_question_type").performClick();
        PersonCentre.choose("Recharge");
        ((TextView) Platform.view(cs, "et_cs_staff_service_question_desc")).setText("My gems did not come");
        Platform.view(cs, "btn_cs_staff_service_submit").performClick();
        Robo.until(() -> "Your question was sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("r1", CommunityApi.questionsOf(uid).get(0).roleId);
    }

    @Test
    public void theGamesPauseAndResumeHideAndShowTheButton() {
        createFab("r1");
        // The button follows the game's lifecycle: pausing hides it and resuming shows it.
        game.pause();
        assertEquals(View.GONE, button().getVisibility());
        game.resume();
        assertEquals(View.VISIBLE, button().getVisibility());
    }
}
