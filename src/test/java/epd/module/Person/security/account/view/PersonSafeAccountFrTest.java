/*
 * Tests a guest upgrading to a member account from the Account tab of the Security module. Setup
 * logs in a new guest with login type "mac" and opens that tab. The test first tries a name
 * already created on the server and expects a refusal with the bind form still shown. It then
 * tries a free name and checks that the screen, the local member state and the server's account
 * all reflect the binding.
 */
package epd.module.Person.security.account.view;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import epd.config.PlatformContext;
import epd.module.Person.PersonCentre;
import standin.AccountApi;
import standin.StandInServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PersonSafeAccountFrTest {
    private PersonCentre centre;

    @Before
    public void open() throws Exception {
        centre = new PersonCentre("mac");
        centre.module("Security");
        centre.tab("Account");
    }

    @After
    public void close() {
        centre.close();
    }

    @Test
    public void aGuestTakesAFreeAccountNameWithAPassword() {
        // Both names are built from the guest's own name; the one starting with "t" is registered
        // first, so that it is taken.
        String taken = "t" + centre.name;
        AccountApi.create(taken, "secret1");
        centre.type("et_person_safe_account_efun_name", taken);
        centre.type("et_person_safe_account_efun_pwd", "secret2");
        centre.tap("btn_person_safe_account_efun_upgrade");
        // A taken name must be refused with a toast, and the bind form must stay on screen.
        centre.until(() -> "This account name is taken".equals(PersonCentre.toast()));
        assertTrue(centre.shown("ll_person_safe_account_bind"));

        String free = "f" + centre.name;
        // Only the name changes; the password field still holds secret2 from the first attempt.
        centre.type("et_person_safe_account_efun_name", free);
        centre.tap("btn_person_safe_account_efun_upgrade");
        centre.until(() -> centre.shown("ll_person_safe_account_member") && PlatformContext.getInstance().getMember().isBindEfunAccount());
        assertEquals("Bound. Please remember your password", PersonCentre.toast());
        assertEquals(free, centre.text("tv_person_safe_account_member"));
        assertFalse(centre.shown("ll_person_safe_account_bind"));
        // The new account must map to the guest's existing user id.
        assertEquals(centre.uid, String.valueOf(AccountApi.account(free).userid));
        // the password goes in the request's body, not in its URL
        assertTrue(new String(StandInServer.last.get("login/third_accountBind.shtml").body).contains("loginPwd=secret2"));
    }
}
