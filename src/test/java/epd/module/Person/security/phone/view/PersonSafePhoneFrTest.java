/*
 * Robolectric tests of the phone binding in the Security module for a new member account. A number
 * is checked against the area picked, a code is sent, and the code read from AccountApi binds the
 * phone. Then the reward offered for binding can be claimed. The area picker's header, chosen
 * instead of an area, leaves the form without one.
 */
package epd.module.Person.security.phone.view;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import epd.config.PlatformContext;
import epd.module.Person.PersonCentre;
import standin.AccountApi;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PersonSafePhoneFrTest {
    private PersonCentre centre;

    @Before
    public void open() throws Exception {
        centre = new PersonCentre("efun");
        centre.module("Security");
        // No tab is chosen; the wait is on the phone tab's reward text, so each test starts once
        // that tab has loaded.
        centre.until(() -> !centre.text("tv_person_safe_phone_reword").isEmpty());
    }

    @After
    public void close() {
        centre.close();
    }

    @Test
    public void aPhoneOfTheAreaPickedIsBoundWithItsCodeAndItsGiftClaimed() throws Exception {
        assertEquals("Bind your phone: 100 gold and a mount", centre.text("tv_person_safe_phone_reword"));
        assertFalse(centre.shown("btn_person_safe_phone_gift"));
        centre.pickArea("pdet_person_safe_phone_area", "Thailand");
        // The area shows with its calling code, which is later put before the number.
        assertEquals("Thailand +66", centre.text("pdet_person_safe_phone_area"));

        centre.type("et_person_safe_phone_number", "12345");
        centre.tap("btn_person_safe_phone_send_validate_code");
        // Five digits are refused on the device; the nine-digit number below is accepted.
        assertEquals("Please enter a valid phone number", PersonCentre.toast());
        centre.type("et_person_safe_phone_number", "812345678");
        Thread countdown = centre.tapStartingTimer("btn_person_safe_phone_send_validate_code");
        centre.until(() -> centre.shown("tv_person_safe_phone_validate"));
        // The code goes to the area code and the number joined by a hyphen, "66" + "-" +
        // "812345678", and AccountApi files it under that same string.
        assertEquals("Code sent to 66-812345678", centre.text("tv_person_safe_phone_validate"));
        assertEquals("The code was sent", PersonCentre.toast());

        centre.type("et_person_safe_phone_validate", "x");
        centre.tap("btn_person_safe_phone_validate");
        centre.until(() -> "The code is wrong".equals(PersonCentre.toast()));
        // A wrong code keeps the entry section open so the code can be typed again.
        assertTrue(centre.shown("rl_person_safe_phone_handle"));

        centre.type("et_person_safe_phone_validate", AccountApi.lastCode("66-812345678"));
        centre.tap("btn_person_safe_phone_validate");
        // Waits for both the gift button and the member's phone flag, which change apart.
        centre.until(() -> centre.shown("btn_person_safe_phone_gift") && PlatformContext.getInstance().getMember().memberIsAuthPhone());
        assertEquals("Verified phone: 66-812345678", centre.text("tv_person_safe_phone_number"));
        assertFalse(centre.shown("rl_person_safe_phone_handle"));

        centre.tap("btn_person_safe_phone_gift");
        centre.until(() -> !centre.shown("btn_person_safe_phone_gift"));
        assertTrue(PersonCentre.toast().startsWith("Your gift code: "));
        assertEquals("Gift claimed", centre.text("tv_person_safe_phone_reword"));
        centre.leave(countdown);
    }

    @Test
    public void theAreaPickersHeaderTappedPicksNoArea() {
        // Passing null taps the picker's header instead of an area.
        centre.pickArea("pdet_person_safe_phone_area", null);
        centre.type("et_person_safe_phone_number", "812345678");
        centre.tap("btn_person_safe_phone_send_validate_code");
        assertEquals("Please choose the area", PersonCentre.toast());
    }
}
