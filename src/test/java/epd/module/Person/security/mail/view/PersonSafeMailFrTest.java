package epd.module.Person.security.mail.view;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import epd.config.PlatformContext;
import epd.module.Person.PersonCentre;
import standin.AccountApi;
import standin.PlatformApi;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PersonSafeMailFrTest {
    private PersonCentre centre;

    @Before
    public void open() throws Exception {
        centre = new PersonCentre("efun");
        centre.module("Security");
        centre.tab("Email");
    }

    @After
    public void close() {
        centre.close();
    }

    @Test
    public void anEmailIsBoundWithItsCodeAndChangedWithTheOldOnesCode() {
        // Built from the account's generated name, so each run binds an address no earlier run has
        // used.
        String mail = centre.name + "@example.com";
        centre.type("et_person_safe_mail_validate", "me@example");
        centre.tap("btn_person_safe_mail_acquire_vcode");
        // A malformed address is refused on the device, before any code is requested.
        assertEquals("Please enter a valid email", PersonCentre.toast());
        centre.type("et_person_safe_mail_validate", mail);
        centre.tap("btn_person_safe_mail_acquire_vcode");
        centre.until(() -> centre.shown("tv_person_safe_mail_notify"));
        assertEquals("Code sent to " + mail, centre.text("tv_person_safe_mail_notify"));
        centre.type("et_person_safe_mail_vcode", AccountApi.lastCode(mail));
        centre.tap("btn_person_safe_mail_validate");
        // Waits for both the finished view and the bind flag on the member, since the screen and
        // the member can update at different moments.
        centre.until(() -> centre.shown("ll_validate_finish") && PlatformContext.getInstance().getMember().memberIsBindEmail());
        assertEquals("Verified email: " + mail, centre.text("tv_person_safe_mail_number"));

        centre.tap("btn_person_safe_mail_change");
        centre.until(() -> centre.shown("rl_person_safe_mail_change"));
        // Changing starts by sending a fresh code to the bound address, and lastCode returns that
        // newest one.
        assertEquals("Code sent to " + mail, centre.text("tv_person_safe_mail_notify_change"));
        centre.type("et_person_safe_mail_validate_change", AccountApi.lastCode(mail));
        centre.tap("btn_person_safe_mail_validate_change");
        centre.until(() -> centre.shown("rl_person_safe_mail_validate"));
        String changed = "new." + mail;
        centre.type("et_person_safe_mail_validate", changed);
        centre.tap("btn_person_safe_mail_acquire_vcode");
        // The send happens in the background, so the code for the new address has to be waited for
        // before it can be typed.
        centre.until(() -> AccountApi.lastCode(changed) != null);
        centre.type("et_person_safe_mail_vcode", AccountApi.lastCode(changed));
        centre.tap("btn_person_safe_mail_validate");
        centre.until(() -> centre.shown("ll_validate_finish"));
        assertEquals("Verified email: " + changed, centre.text("tv_person_safe_mail_number"));
        // Checks the server's own record, so the change is known to have reached the server and
        // not just the screen.
        assertEquals(changed, PlatformApi.member(centre.uid).email);
    }

    @Test
    public void anEmailOnFileIsBoundAndChangedForTheOneTyped() throws Exception {
        String mail = centre.name + "@example.com";
        // Puts the address on the server record directly, as if it had been entered elsewhere.
        PlatformApi.member(centre.uid).email = mail;
        centre.tap("iv_container_back");
        // Leaving the module lets the client fetch the member again; the wait ends once the new
        // address has reached PlatformContext.
        centre.until(() -> mail.equals(PlatformContext.getInstance().getMember().getEmail()));
        centre.module("Security");
        centre.tab("Email");
        // The address on file fills the form, so the code is requested without typing it.
        assertEquals(mail, centre.text("et_person_safe_mail_validate"));
        centre.tap("btn_person_safe_mail_acquire_vcode");
        centre.until(() -> AccountApi.lastCode(mail) != null);
        centre.type("et_person_safe_mail_vcode", AccountApi.lastCode(mail));
        centre.tap("btn_person_safe_mail_validate");
        centre.until(() -> PlatformContext.getInstance().getMember().memberIsBindEmail());
        centre.tap("btn_person_safe_mail_change");
        centre.until(() -> centre.shown("rl_person_safe_mail_change"));
        centre.type("et_person_safe_mail_validate_change", AccountApi.lastCode(mail));
        centre.tap("btn_person_safe_mail_validate_change");
        centre.until(() -> centre.shown("rl_person_safe_mail_validate"));
        centre.type("et_person_safe_mail_validate", "new." + mail);
        // The thread returned here runs the resend countdown; it is kept for centre.leave at the
        // end of the test.
        Thread countdown = centre.tapStartingTimer("btn_person_safe_mail_acquire_vcode");
        centre.until(() -> centre.shown("tv_person_safe_mail_notify"));
        assertEquals("Code sent to new." + mail, centre.text("tv_person_safe_mail_notify"));
        centre.leave(countdown);
    }
}
