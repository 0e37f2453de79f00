/*
 * Drives the login UI under Robolectric the way a player would: each test opens the page
 * container, finds each screen's view by its fragment tag, fills fields, clicks, and then checks
 * toasts, dialogs, the login results passed to the listener, or the records AccountApi keeps.
 * Verification codes are sent asynchronously, so tests wait with Robo.until until AccountApi holds
 * a code and then type that exact code back. The private helpers chain screens: enterPhone fills
 * the phone screen and advances, help opens the help center from the index, upgradeGuest goes from
 * a guest's welcome to the bind-method choice, and fetch downloads a page body for content checks.
 */
package com.talnora.os.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.LoginUiTest;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.BindEfunAccountView;
import com.talnora.os.ui.view.BindEmailView;
import com.talnora.os.ui.view.ChangePasswordView;
import com.talnora.os.ui.view.ChooseBindMethodView;
import com.talnora.os.ui.view.ContactCsView;
import com.talnora.os.ui.view.CountryListView;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.ui.view.EfunRegisterView;
import com.talnora.os.ui.view.EnterEfunAccountView;
import com.talnora.os.ui.view.EnterPhoneAccountView;
import com.talnora.os.ui.view.EnterPhonePasswordView;
import com.talnora.os.ui.view.HelpCenterView;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.ui.view.LetterListView;
import com.talnora.os.ui.view.PasswordRetrievalMethodView;
import com.talnora.os.ui.view.PasswordRetrievalView;
import com.talnora.os.ui.view.PhoneRegisterView;
import com.talnora.os.ui.view.ShowBindInfoView;
import com.talnora.os.ui.view.ShowUUIDView;
import com.talnora.os.ui.view.UserAgreementView;
import com.talnora.os.ui.view.WelcomeView;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import standin.AccountApi;
import testsupport.Robo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageContainerTest extends LoginUiTest {

    /** The phone screen the index leads to, with a number typed in; gives the next screen's view. */
    private static void enterPhone(PageContainer page, String phone) {
        // The phone string must be "code-number", for example "84-987654321" splits into the
        // country code "84" and the number "987654321"; a string without a hyphen makes index 1
        // throw ArrayIndexOutOfBoundsException.
        EnterPhoneAccountView enter = view(page, "enter_phone_account_fragment");
        enter.getSpinner().getEtCountryCode().setText(phone.split("-")[0]);
        enter.getEtPhoneNumber().setText(phone.split("-")[1]);
        click(enter.getBtnNext());
    }

    /**
     * Opens the help center through the index's problem button and returns that screen's view,
     * looked up by tag.
     */
    private static HelpCenterView help(IndexView index, PageContainer page) {
        click(index.getBtnProblem());
        return view(page, "help_center_fragment");
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter matches only at the start of input, so the single token is the
            // whole body; an empty body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void phoneRegisterCreatesTheAccountWithTheSmsCodeAndAWrongCodeShowsTheServersMessage() {
        PageContainer page = open();
        click(index(page).getBtnPhoneLogin().getImg());
        String phone = newPhone();
        enterPhone(page, phone);
        PhoneRegisterView register = view(page, "phone_register_fragment");
        click(register.getBtnVercode());
        Robo.until(() -> AccountApi.lastCode(phone) != null);
        // Appending "9" to the issued code guarantees a mismatch, so the first attempt must be
        // rejected with the server's message while staying on the same register screen.
        register.getEtVercode().setText(AccountApi.lastCode(phone) + "9");
        register.getEtPassword().setText("secret1");
        click(register.getBtnRegister());
        toastIs("The code is wrong");

        // The same view is reused for the retry because a wrong code leaves the screen in place;
        // the test ends only once AccountApi holds an account under the phone string.
        register.getEtVercode().setText(AccountApi.lastCode(phone));
        click(register.getBtnRegister());
        Robo.until(() -> AccountApi.account(phone) != null);
    }

    @Test
    public void phoneLoginGivesTheListenerThePhoneAccount() {
        String phone = newPhone();
        // The account is created directly in AccountApi before the UI opens, so only the login
        // path is exercised.
        AccountApi.Account account = AccountApi.create(phone, "secret1");
        PageContainer page = open();
        click(index(page).getBtnPhoneLogin().getImg());
        enterPhone(page, phone);
        EnterPhonePasswordView password = view(page, "enter_phone_password_fragment");
        password.getEtPassword().setText("secret1");
        click(password.getBtnLogin());
        // The first result must carry code "1000", the account's user id, and the full phone
        // string as the third-plate id.
        assertEquals("1000", result(1).getCode());
        assertEquals(account.userid, result(1).getUserId());
        assertEquals(phone, result(1).getThirdPlateId());
    }

    @Test
    public void passwordRetrievalByEmailCodeReplacesThePassword() {
        String name = newName();
        AccountApi.Account account = AccountApi.create(name, "secret1");
        account.email = "player@example.com";
        // A phone is set as well as the email so the retrieval-method screen enables its phone
        // button, which is checked before choosing email.
        account.phone = newPhone();
        PageContainer page = open();
        click(index(page).getBtnEfunLogin().getImg());
        EfunLoginView login = view(page, "efun_login_fragment");
        login.getEtAccount().setText(name);
        click(login.getBtnPassword());
        click(((EnterEfunAccountView) view(page, "enter_efun_account_fragment")).getBtnNext());
        PasswordRetrievalMethodView method = view(page, "password_retrieval_method_fragment");
        assertTrue(method.getBtnPhone().isEnabled());
        click(method.getBtnEmail());
        PasswordRetrievalView retrieval = view(page, "password_retrieval_fragment");
        String shown = retrieval.getTvDesc().getText().toString();
        // The shown address must be masked: it keeps its first letters "pl" and contains "**" but
        // never the full "player@" prefix.
        assertTrue(shown, shown.contains("pl") && shown.contains("**") && !shown.contains("player@"));
        click(retrieval.getBtnVercode());
        Robo.until(() -> AccountApi.lastCode("player@example.com") != null);
        retrieval.getEtVercode().setText(AccountApi.lastCode("player@example.com"));
        retrieval.getEtPassword().setText("newpass1");
        click(retrieval.getBtnCommit());
        answer(DialogInterface.BUTTON_POSITIVE);

        // The old password must now be refused with a toast and the new one accepted, proving the
        // retrieval replaced it rather than adding one.
        logInHere(page, name, "secret1");
        toastIs("The password is wrong");
        logInHere(page, name, "newpass1");
        assertEquals(account.userid, result(1).getUserId());
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        String name = newName();
        AccountApi.create(name, "secret1");
        PageContainer page = open();
        click(help(index(page), page).getBtnChangePwd());
        click(((ChooseBindMethodView) view(page, "choose_bind_method_fragment")).getBtnEfun());
        EnterEfunAccountView enter = view(page, "enter_efun_account_fragment");
        enter.getEtAccount().setText(name);
        click(enter.getBtnNext());
        ChangePasswordView change = view(page, "change_password_fragment");
        // A wrong old password is tried first; the toast must appear and the same change screen
        // stays, so its fields are reused below.
        change.getEtOldPassword().setText("wrong12");
        change.getEtNewPassword().setText("newpass1");
        click(change.getBtnConfirm());
        toastIs("The old password is wrong");

        change.getEtOldPassword().setText("secret1");
        click(change.getBtnConfirm());
        // The success dialog has to be confirmed before logging in with the new password on the
        // same container.
        answer(DialogInterface.BUTTON_POSITIVE);
        logInHere(page, name, "newpass1");
        assertEquals("1000", result(1).getCode());
    }

    /** From the welcome screen of a guest: the reminder's "become member" to the choice of bind method. */
    private ChooseBindMethodView upgradeGuest(PageContainer page) {
        click(((WelcomeView) view(page, "welcome_fragment")).getBtnLogin());
        answer(DialogInterface.BUTTON_NEGATIVE);
        return view(page, "choose_bind_method_fragment");
    }

    @Test
    public void aGuestBoundToAnAccountLogsInAsItAndTheDeviceCheckSaysBound() {
        // The guest's user id is kept so the test can check that binding keeps it rather than
        // creating a new user.
        long uid = guest();
        PageContainer page = open();
        click(upgradeGuest(page).getBtnEfun());
        BindEfunAccountView bind = view(page, "bind_efun_account_fragment");
        String name = newName();
        bind.getEtAccount().setText(name);
        bind.getEtPassword().setText("secret1");
        click(bind.getBtnConfirm());
        Robo.until(() -> AccountApi.account(name) != null);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The second result must carry the guest's user id, so the bound account takes over the
        // guest identity.
        assertEquals(uid, result(2).getUserId());

        // The proxy manager is destroyed before reopening; the device-login alert on the new
        // container must then name the bound account.
        ProxyManager.onDestroyProxyManager();
        page = open();
        click(index(page).getBtnMacLogin().getImg());
        assertTrue(shadowOf(alert()).getMessage().toString().contains(name));
    }

    @Test
    public void aGuestBoundToAPhoneLogsInAsIt() {
        long uid = guest();
        PageContainer page = open();
        click(upgradeGuest(page).getBtnPhone());
        String phone = newPhone();
        enterPhone(page, phone);
        PhoneRegisterView register = view(page, "phone_register_fragment");
        click(register.getBtnVercode());
        Robo.until(() -> AccountApi.lastCode(phone) != null);
        register.getEtVercode().setText(AccountApi.lastCode(phone));
        register.getEtPassword().setText("secret1");
        click(register.getBtnRegister());
        Robo.until(() -> AccountApi.account(phone) != null);
        answer(DialogInterface.BUTTON_POSITIVE);
        // As with the account bind, the phone registered from the guest's bind path must log in as
        // the guest's user id.
        assertEquals(uid, result(2).getUserId());
    }

    @Test
    public void bindEmailWithTheEmailedCodeShowsTheBinding() {
        String name = newName();
        AccountApi.create(name, "secret1");
        PageContainer page = open();
        click(help(index(page), page).getBtnBindEmail());
        click(((ChooseBindMethodView) view(page, "choose_bind_method_fragment")).getBtnEfun());
        logInHere(page, name, "secret1");
        BindEmailView bind = view(page, "bind_email_fragment");
        String email = name + "@example.com";
        bind.getEtEmail().setText(email);
        click(bind.getBtnVercode());
        Robo.until(() -> AccountApi.lastCode(email) != null);
        bind.getEtVercode().setText(AccountApi.lastCode(email));
        click(bind.getBtnConfirmBind());
        ShowBindInfoView info = view(page, "show_bind_info_fragment");
        // The info screen text must match exactly, and AccountApi's record must now hold the
        // email.
        assertEquals("Account " + name + " is bound to " + email + ".", info.getTvInfo().getText().toString());
        assertEquals(email, AccountApi.account(name).email);
        // Binding an email delivers no login result to the listener, so the results list stays
        // empty.
        assertTrue(results.isEmpty());
    }

    @Test
    public void thirdPartyLoginsGiveAUserPerIdAndWelcomeBackUsesTheSavedOne() {
        Set<Long> users = new HashSet<>();
        // Each button opens a fresh container; result(users.size() + 1) reads the next result only
        // while every id so far is new, for example the third pass reads result 3 after two
        // distinct ids.
        for (String button : Arrays.asList("fb", "google", "twitter", "vk")) {
            IndexView index = index(open());
            click(button.equals("fb") ? index.getBtnFb() : button.equals("google") ? index.getBtnGoogle()
                    : button.equals("twitter") ? index.getBtnTwitter() : index.getBtnVk());
            LoginParameters p = result(users.size() + 1);
            // Either "1000" or "1006" is accepted, since an id the server has already seen answers
            // "1006" as the duplicate case in the login service test shows.
            assertTrue(p.getCode().matches("1000|1006"));
            users.add(p.getUserId());
        }
        assertEquals(4, users.size());
        // Opening once more and idling lets the welcome-back login run on its own; its fifth
        // result must match results.get(3), the fourth (vk) login.
        open();
        Robo.idle(5000);
        assertEquals(results.get(3).getUserId(), result(5).getUserId());
    }

    @Test
    public void theCountryListReturnsThePickedCodeToThePhoneScreen() {
        PageContainer page = open();
        click(index(page).getBtnPhoneLogin().getImg());
        EnterPhoneAccountView enter = view(page, "enter_phone_account_fragment");
        click(enter.getSpinner());
        CountryListView list = view(page, "country_list_fragment");
        LetterListView letters = list.getLetterListView();
        // The letter bar is split into 26 equal bands; 18.5/26 of the height is the middle of the
        // 19th band, which is S.
        float y = letters.getHeight() * 18.5f / 26;
        letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, y, 0));
        assertEquals("S", list.getLetterOverlay().getText().toString());
        String[] all = page.getResources().getStringArray(page.getResources().getIdentifier("all_country_list", "array", page.getPackageName()));
        // The clicked list position is the array index plus one, so the list has one row ahead of
        // the first country entry.
        int singapore = Arrays.asList(all).indexOf("Singapore=+65");
        list.getLv().performItemClick(null, singapore + 1, 0);
        Robo.idle(1000);
        // The code field receives the digits without the plus sign.
        assertEquals("65", enter.getSpinner().getEtCountryCode().getText().toString());
    }

    @Test
    public void helpPagesServeCustomerServiceKeepTheAgreementChoiceAndCopyTheUuid() throws Exception {
        PageContainer page = open();
        IndexView index = index(page);
        click(help(index, page).getBtnContactCS());
        WebView cs = ((ContactCsView) view(page, "contact_cs_fragment")).getWebView();
        String url = shadowOf(cs).getLastLoadedUrl();
        // The customer-service page must be the FAQ page on the local server with the English
        // language parameter.
        assertTrue(url, url.startsWith("http://127.0.0.1:38080/web/sdkfaq/index.html?") && url.contains("language=en_us"));
        assertTrue(fetch(url).contains("mailto:"));
        // Going back returns to the help center, whose view is looked up again by tag.
        page.onBackPressed();

        click(((HelpCenterView) view(page, "help_center_fragment")).getBtnUUID());
        ShowUUIDView uuid = view(page, "show_fragment_fragment");
        String id = EfunLocalUtil.getEfunUUid(page);
        assertTrue(uuid.getTvUUID().getText().toString().contains(id));
        click(uuid.getBtnCopy());
        assertEquals(id, ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        page.onBackPressed();
        // Two backs leave the UUID screen and then the help center, so the saved index view is the
        // one shown again.
        page.onBackPressed();

        click(index.getBtnEfunLogin().getImg());
        click(((EfunLoginView) view(page, "efun_login_fragment")).getBtnMember());
        click(((EfunRegisterView) view(page, "efun_register_fragment")).getTvAgreement());
        UserAgreementView terms = view(page, "user_agreement_fragment");
        assertTrue(fetch(shadowOf(terms.getWebView()).getLastLoadedUrl()).contains("User agreement"));
        click(terms.getBtnCancel());
        EfunRegisterView register = view(page, "efun_register_fragment");
        // Cancelling the agreement leaves the agree toggle unselected, which is why registering
        // then stops with the agreement toast.
        assertFalse(register.getIvAgree().isSelected());
        register.getEtAccount().setText(newName());
        register.getEtPassword().setText("secret1");
        click(register.getBtnRegister());
        toastIs("Please agree to the user agreement");
    }
}
