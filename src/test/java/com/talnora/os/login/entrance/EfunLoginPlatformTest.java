package com.talnora.os.login.entrance;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.ui.view.EfunRegisterView;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.ui.view.WelcomeView;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import standin.AccountApi;
import standin.StandInServer;
import testsupport.Robo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EfunLoginPlatformTest {
    private Activity game;
    private final List<LoginParameters> results = new ArrayList<>();

    @Before
    public void start() {
        StandInServer.start();
        ProxyManager.onDestroyProxyManager();
        EfunLoginUtils.efunLoginUtils = null;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a device of its own for each test, so guests never meet
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress(String.format("02:00:%08x", System.nanoTime() & 0xffffffffL).replaceAll("(..)(?=..)", "$1:"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static String newName() {
        return "t" + Long.toString(System.nanoTime(), 36);
    }

    private PageContainer open() {
        EfunLoginPlatform.getInstance().login(game, results::add);
        PageContainer page = Robolectric.buildActivity(PageContainer.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Robo.idle(1000);
        return page;
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V view(PageContainer page, String tag) {
        Robo.idle(1000);
        Fragment f = page.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || !f.isVisible() ? null : (V) f.getView();
    }

    static void click(View v) {
        v.performClick();
        Robo.idle(1000);
    }

    static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        Robo.idle(1000);
    }

    static void toastIs(String text) {
        Robo.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private LoginParameters result(int n) {
        Robo.until(() -> results.size() >= n);
        return results.get(n - 1);
    }

    /** Logs an existing account in from the index; gives the login screen. */
    private EfunLoginView logIn(PageContainer page, String name, String password) {
        click(((IndexView) view(page, "index_fragment")).getBtnEfunLogin().getImg());
        EfunLoginView login = view(page, "efun_login_fragment");
        login.getEtAccount().setText(name);
        login.getEtPassword().setText(password);
        click(login.getBtnLogin());
        return login;
    }

    @Test
    public void aNewUserSeesTheIndexWithTheButtonsTheSwitchEnables() {
        EfunLoginPlatform.getInstance().init(game);
        Robo.until(() -> EfunLoginUtils.getInstance().getVkOrder() != null);
        IndexView index = view(open(), "index_fragment");
        assertNotNull(index.getBtnMacLogin());
        assertNotNull(index.getBtnPhoneLogin());
        assertNotNull(index.getBtnEfunLogin());
        assertNotNull(index.getBtnGoogle());
        assertNotNull(index.getBtnTwitter());
        assertNotNull(index.getBtnVk());
    }

    @Test
    public void registerCreatesTheAccountAfterTheCaptchaAndATakenNameShowsTheServersMessage() {
        PageContainer page = open();
        click(((IndexView) view(page, "index_fragment")).getBtnEfunLogin().getImg());
        click(((EfunLoginView) view(page, "efun_login_fragment")).getBtnMember());
        EfunRegisterView register = view(page, "efun_register_fragment");
        String name = newName();
        register.getEtAccount().setText(name);
        register.getEtPassword().setText("secret1");
        click(register.getBtnRegister());
        Robo.until(() -> register.getVercodeLayout().getVisibility() == View.VISIBLE);
        register.getEtVercode().setText(AccountApi.captcha(EfunLocalUtil.getEfunUUid(page)));
        click(register.getBtnRegister());
        Robo.until(() -> AccountApi.account(name) != null);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        click(register.getBtnRegister());
        toastIs("The account already exists");
    }

    @Test
    public void accountLoginGivesTheListenerTheUserAndAWrongPasswordStays() {
        String name = newName();
        AccountApi.Account account = AccountApi.create(name, "secret1");
        PageContainer page = open();
        EfunLoginView login = logIn(page, name, "wrong12");
        toastIs("The password is wrong");
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());

        login.getEtPassword().setText("secret1");
        click(login.getBtnLogin());
        LoginParameters p = result(1);
        assertEquals("1000", p.getCode());
        assertEquals(account.userid, p.getUserId());
        assertFalse(p.getSign().isEmpty());
        assertTrue(p.getTimestamp() > 0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aGuestKeepsTheDevicesUserIdOnTheNextLogin() {
        PageContainer page = open();
        click(((IndexView) view(page, "index_fragment")).getBtnMacLogin().getImg());
        LoginParameters first = result(1);
        assertTrue(first.getCode().matches("1000|1006"));
        assertTrue(page.isFinishing());

        // next time: welcome, which sends a guest to the index, which reminds to save the account
        page = open();
        click(((WelcomeView) view(page, "welcome_fragment")).getBtnLogin());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(first.getUserId(), result(2).getUserId());
    }

    @Test
    public void welcomeBackLogsInAgainByItselfAndSwitchGoesToTheIndex() {
        String name = newName();
        AccountApi.Account account = AccountApi.create(name, "secret1");
        logIn(open(), name, "secret1");
        result(1);

        open();
        Robo.idle(5000);
        assertEquals(account.userid, result(2).getUserId());

        PageContainer page = open();
        click(((WelcomeView) view(page, "welcome_fragment")).getBtnSwitch());
        assertNotNull(view(page, "index_fragment"));
        Robo.idle(5000);
        assertEquals(2, results.size());
    }

    @Test
    public void backOnTheFirstScreenCancels() {
        PageContainer page = open();
        page.onBackPressed();
        assertEquals("1101", result(1).getCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void logoutClearsTheLoginAndTheNextLoginShowsTheIndex() {
        String name = newName();
        AccountApi.Account account = AccountApi.create(name, "secret1");
        logIn(open(), name, "secret1");
        result(1);
        boolean[] called = {false};
        EfunLoginPlatform.getInstance().logout(game, () -> called[0] = true);
        assertTrue(called[0]);
        assertEquals(2, EfunDatabase.getSimpleInteger(game, "Efun.db", "login_status"));
        assertNotNull(view(open(), "index_fragment"));
    }
}
