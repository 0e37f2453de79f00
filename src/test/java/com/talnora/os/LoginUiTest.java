package com.talnora.os;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talnora.os.control.ProxyManager;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.ui.view.WelcomeView;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testsupport.Robo;

import static org.robolectric.Shadows.shadowOf;

/** Opens the login UI as the game does and drives its screens. */
public abstract class LoginUiTest {
    protected Activity game;
    protected final List<LoginParameters> results = new ArrayList<>();
    /** The login UI that open() started last. */
    protected ActivityController<PageContainer> opened;

    @Before
    public void start() {
        StandInServer.start();
        ProxyManager.onDestroyProxyManager();
        EfunLoginUtils.efunLoginUtils = null;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a device of its own for each test, so guests never meet
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        long n = System.nanoTime();
        shadowOf(wifi).setMacAddress(String.format("02:00:%02x:%02x:%02x:%02x", n >> 24 & 255, n >> 16 & 255, n >> 8 & 255, n & 255));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static String newName() {
        return "t" + Long.toString(System.nanoTime(), 36);
    }

    protected static String newPhone() {
        return "86-1" + System.nanoTime() % 10000000000L;
    }

    protected PageContainer open() {
        EfunLoginPlatform.getInstance().login(game, results::add);
        opened = Robolectric.buildActivity(PageContainer.class, shadowOf(game).getNextStartedActivity()).setup();
        Robo.idle(1000);
        return opened.get();
    }

    /** The index, after "switch account" when the welcome screen shows. */
    protected IndexView index(PageContainer page) {
        WelcomeView welcome = shown(page, "welcome_fragment");
        if (welcome != null) {
            click(welcome.getBtnSwitch());
        }
        return view(page, "index_fragment");
    }

    /** The view of the visible fragment with this tag, once it shows. */
    protected static <V extends View> V view(PageContainer page, String tag) {
        Robo.until(() -> shown(page, tag) != null);
        return shown(page, tag);
    }

    /** The view of the visible fragment with this tag, or null. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V shown(PageContainer page, String tag) {
        Robo.idle(1000);
        Fragment f = page.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || !f.isVisible() ? null : (V) f.getView();
    }

    protected static void click(View v) {
        v.performClick();
        Robo.idle(1000);
    }

    /** The alert dialog that shows (not a progress dialog), once it shows. */
    protected static AlertDialog alert() {
        Robo.until(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses a button of the alert dialog that shows. */
    protected static void answer(int button) {
        alert().getButton(button).performClick();
        Robo.idle(1000);
    }

    protected static void toastIs(String text) {
        Robo.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected LoginParameters result(int n) {
        Robo.until(() -> results.size() >= n);
        return results.get(n - 1);
    }

    /** Types an account and password into the login screen the index leads to and logs in. */
    protected EfunLoginView logIn(PageContainer page, String name, String password) {
        click(index(page).getBtnEfunLogin().getImg());
        return logInHere(page, name, password);
    }

    protected static EfunLoginView logInHere(PageContainer page, String name, String password) {
        EfunLoginView login = view(page, "efun_login_fragment");
        login.getEtAccount().setText(name);
        login.getEtPassword().setText(password);
        click(login.getBtnLogin());
        return login;
    }

    /** Logs in as the guest of this device; gives its userid. */
    protected long guest() {
        int n = results.size() + 1;
        click(index(open()).getBtnMacLogin().getImg());
        return result(n).getUserId();
    }
}
