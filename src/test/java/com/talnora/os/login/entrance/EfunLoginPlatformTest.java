/*
 * Drives EfunLoginPlatform's login UI through the screens LoginUiTest opens and clicks, using
 * accounts and captchas made or read with AccountApi. Each result the login listener receives is
 * kept in results, and result(n) waits for the nth one. How each path ended shows in the result
 * codes and user ids, the toasts and alerts, and whether the page finishes.
 */
package com.talnora.os.login.entrance;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.LoginUiTest;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.ui.view.EfunRegisterView;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.ui.view.WelcomeView;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import testsupport.Robo;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EfunLoginPlatformTest extends LoginUiTest {

    @Test
    public void aNewUserSeesTheIndexWithTheButtonsTheSwitchEnables() {
        EfunLoginPlatform.getInstance().init(game);
        // init fetches the switch; waiting for the VK order shows the switch arrived before the UI
        // opens.
        Robo.until(() -> EfunLoginUtils.getInstance().getVkOrder() != null);
        IndexView index = view(open(), "index_fragment");
        assertNotNull(index.getBtnMacLogin());
        assertNotNull(index.getBtnPhoneLogin());
        assertNotNull(index.getBtnEfunLogin());
        assertNotNull(index.getBtnGoogle());
        assertNotNull(index.getBtnFb());
        assertNotNull(index.getBtnTwitter());
        assertNotNull(index.getBtnVk());

        // the next start, before the server answers, reads the switch it kept
        EfunLoginUtils.efunLoginUtils = null;
        // With the singleton field cleared, a fresh EfunLoginUtils has to read the kept login
        // bean: code 1000 and VK order 7.
        assertEquals("1000", EfunLoginUtils.getInstance().getLoginBean(game).getCode());
        assertEquals(Integer.valueOf(7), EfunLoginUtils.getInstance().getVkOrder());
    }

    @Test
    public void registerCreatesTheAccountAfterTheCaptchaAndAWrongCaptchaOrATakenNameShowsTheServersMessage() {
        PageContainer page = open();
        click(index(page).getBtnEfunLogin().getImg());
        click(((EfunLoginView) view(page, "efun_login_fragment")).getBtnMember());
        EfunRegisterView register = view(page, "efun_register_fragment");
        String name = newName();
        register.getEtAccount().setText(name);
        register.getEtPassword().setText("secret1");
        click(register.getBtnRegister());
        // The first press does not create the account; it shows the captcha field.
        Robo.until(() -> register.getVercodeLayout().getVisibility() == View.VISIBLE);
        // The captcha is kept per device id, which the test reads from the page.
        String eid = EfunLocalUtil.getEfunUUid(page);
        String shown = AccountApi.captcha(eid);
        // Appending 0 makes the typed code wrong.
        register.getEtVercode().setText(shown + "0");
        click(register.getBtnRegister());
        toastIs("The code in the picture is wrong");
        // Waits until the server holds a captcha for this device again, then types it.
        Robo.until(() -> AccountApi.captcha(eid) != null);
        register.getEtVercode().setText(AccountApi.captcha(eid));
        click(register.getBtnRegister());
        Robo.until(() -> AccountApi.account(name) != null);
        // The account now exists on the server, and an alert shows.
        alert();

        // Pressing again registers the same name, which is now taken.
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
        // No listener call, and the page stays open.
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());

        logInHere(page, name, "secret1");
        LoginParameters p = result(1);
        assertEquals("1000", p.getCode());
        assertEquals(account.userid, p.getUserId());
        // Besides the user id, the result carries a signature and a positive timestamp.
        assertFalse(p.getSign().isEmpty());
        assertTrue(p.getTimestamp() > 0);
        // A successful login closes the login UI.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aGuestKeepsTheDevicesUserIdOnTheNextLogin() {
        PageContainer page = open();
        click(((IndexView) view(page, "index_fragment")).getBtnMacLogin().getImg());
        LoginParameters first = result(1);
        // A guest login may come back with code 1000 or 1006.
        assertTrue(first.getCode().matches("1000|1006"));
        assertTrue(page.isFinishing());

        // next time: welcome, which sends a guest to the index, which reminds to save the account
        page = open();
        click(((WelcomeView) view(page, "welcome_fragment")).getBtnLogin());
        // Pressing the positive button lets the guest go on logging in.
        answer(DialogInterface.BUTTON_POSITIVE);
        // The second login gives the first one's user id, since the device is the same.
        assertEquals(first.getUserId(), result(2).getUserId());
    }

    @Test
    public void welcomeBackLogsInAgainByItselfBackCancelsAndSwitchGoesToTheIndex() {
        String name = newName();
        AccountApi.Account account = AccountApi.create(name, "secret1");
        logIn(open(), name, "secret1");
        result(1);

        open();
        // Opening and idling without any click logs the remembered account in.
        Robo.idle(5000);
        assertEquals(account.userid, result(2).getUserId());

        // back on the welcome screen cancels, and the count that was running logs in no one
        open().onBackPressed();
        // Cancel comes back as code 1101.
        assertEquals("1101", result(3).getCode());
        opened.pause().stop().destroy();
        Robo.idle(5000);
        assertEquals(3, results.size());

        PageContainer page = open();
        WelcomeView welcome = view(page, "welcome_fragment");
        // the gap is between the two buttons, not before the first
        assertEquals(0, ((ViewGroup.MarginLayoutParams) welcome.getBtnLogin().getLayoutParams()).topMargin);
        click(welcome.getBtnSwitch());
        assertNotNull(view(page, "index_fragment"));
        Robo.idle(5000);
        // After switch, idling brings no automatic login: there are still three results.
        assertEquals(3, results.size());
    }

    @Test
    public void backOnTheFirstScreenCancels() {
        PageContainer page = open();
        page.onBackPressed();
        assertEquals("1101", result(1).getCode());
        // The first screen also closes on cancel.
        assertTrue(page.isFinishing());
    }

    @Test
    public void logoutClearsTheLoginAndTheNextLoginShowsTheIndex() {
        String name = newName();
        AccountApi.create(name, "secret1");
        logIn(open(), name, "secret1");
        result(1);
        boolean[] called = {false};
        EfunLoginPlatform.getInstance().logout(game, () -> called[0] = true);
        // The callback ran before logout returned.
        assertTrue(called[0]);
        // After logout, login_status is stored as 2.
        assertEquals(2, EfunDatabase.getSimpleInteger(game, "Efun.db", "login_status"));
        // With the login cleared, the next open skips welcome and shows the index.
        assertNotNull(view(open(), "index_fragment"));
    }
}
