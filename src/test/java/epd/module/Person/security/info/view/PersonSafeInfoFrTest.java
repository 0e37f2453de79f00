package epd.module.Person.security.info.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.talnora.core.http.HttpRequest;

import java.util.HashMap;

import epd.config.PlatformContext;
import epd.module.Person.PersonCentre;
import standin.StandInServer;
import testsupport.Robo;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PersonSafeInfoFrTest {
    private PersonCentre centre;

    @Before
    public void open() throws Exception {
        centre = new PersonCentre("mac");
        centre.module("Security");
        centre.tab("Profile");
        // Waits for the reward text to fill in, which marks the profile load as done, so no test
        // starts on an empty form.
        centre.until(() -> !centre.text("tv_person_safe_info_gift").isEmpty());
    }

    @After
    public void close() {
        centre.close();
    }

    @Test
    public void theProfileIsSavedFromTheServersListsAndItsRewardClaimed() {
        // A new guest has no saved profile, so the reward is offered as text while its claim
        // button stays hidden.
        assertEquals("Complete your profile: 50 gold", centre.text("tv_person_safe_info_gift"));
        assertFalse(centre.shown("btn_person_safe_info_gift"));
        // The first tap puts the form into edit mode and relabels the button "Save"; the same
        // button saves on the next tap.
        centre.tap("btn_person_safe_mail_validate");
        assertEquals("Save", centre.text("btn_person_safe_mail_validate"));

        centre.type("et_person_safe_info_nickname", "Hero");
        centre.tap("rb_person_safe_info_female");
        centre.tap("ll_person_safe_info_birth");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the date set is 1990-03-05;
        // the check after reopening reads back only the year.
        date.updateDate(1990, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the looper run the dialog's click and dismissal before the next field is touched.
        Robo.idle(100);
        centre.pickArea("pdet_person_safe_info_area", "Thailand");
        centre.tap("pdet_person_safe_info_job");
        PersonCentre.choose("Student");
        centre.tap("pdet_person_safe_info_game_type");
        PersonCentre.choose("RPG");
        // The game type list takes several choices; they come back joined by a comma in the order
        // picked, "RPG,Card".
        PersonCentre.choose("Card");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.idle(100);
        assertEquals("RPG,Card", centre.text("pdet_person_safe_info_game_type"));
        centre.type("et_person_safe_info_address", "1 Main St");
        centre.tap("btn_person_safe_mail_validate");
        // Saving goes through the server off the main thread, so the test waits for the claim
        // button rather than asserting at once.
        centre.until(() -> centre.shown("btn_person_safe_info_gift"));

        assertEquals("Your profile is saved", PersonCentre.toast());
        assertEquals("Edit", centre.text("btn_person_safe_mail_validate"));
        // A saved nickname also renames the member held in PlatformContext.
        assertEquals("Hero", PlatformContext.getInstance().getMember().getUsername());
        centre.tap("btn_person_safe_info_gift");
        centre.until(() -> !centre.shown("btn_person_safe_info_gift"));
        assertTrue(PersonCentre.toast().startsWith("Your gift code: "));
        assertEquals("Reward claimed", centre.text("tv_person_safe_info_gift"));

        // Clearing the nickname without saving checks that reopening shows what the server holds
        // and not the local edit.
        centre.type("et_person_safe_info_nickname", "");
        reopen();
        assertEquals("Hero", centre.text("et_person_safe_info_nickname"));
        assertTrue(((android.widget.RadioButton) centre.view("rb_person_safe_info_female")).isChecked());
        assertEquals("1990", centre.text("pdet_person_safe_info_birth_year"));
        assertEquals("Thailand", centre.text("pdet_person_safe_info_area"));
        assertEquals("Student", centre.text("pdet_person_safe_info_job"));
        assertEquals("RPG,Card", centre.text("pdet_person_safe_info_game_type"));
        assertEquals("Reward claimed", centre.text("tv_person_safe_info_gift"));
        assertFalse(centre.shown("btn_person_safe_info_gift"));
    }

    @Test
    public void aProfileWithoutBirthdayIsNotSent() {
        centre.tap("btn_person_safe_mail_validate");
        // The second tap tries to save without a birthday; the toast, the "Save" label and the
        // still-enabled field show the form stayed in edit mode and sent nothing.
        centre.tap("btn_person_safe_mail_validate");
        assertEquals("Please choose your birthday", PersonCentre.toast());
        assertEquals("Save", centre.text("btn_person_safe_mail_validate"));
        assertTrue(centre.view("et_person_safe_info_nickname").isEnabled());
    }

    @Test
    public void theAreaTappedBeforeTheListsArriveHasNoData() {
        centre.tap("iv_container_back");
        centre.until(() -> centre.shown("gv_person"));
        centre.module("Security");
        // No wait for the load follows here, unlike in open and reopen, so the area is tapped
        // before its list has arrived.
        centre.tabNow("Profile");
        centre.tap("btn_person_safe_mail_validate");
        centre.tap("pdet_person_safe_info_area");
        assertEquals("No data", PersonCentre.toast());
    }

    @Test
    public void aClaimTheServerRefusesIsNotShownClaimed() {
        // Completes the profile from another device, so after reopening the server offers the
        // reward and the claim button shows.
        other("memberdetails_update.shtml", "sex", "1", "birthday", "1990-3-5", "area", "TH", "profession", "1", "favoriteGames", "1");
        reopen();
        centre.until(() -> centre.shown("btn_person_safe_info_gift"));
        // The other device claims the reward first, so this client's claim is refused and the text
        // must stay unclaimed.
        other("gift_getGift.shtml", "goodsType", "COMPINFO");
        centre.tap("btn_person_safe_info_gift");
        centre.until(() -> "The reward was already claimed".equals(PersonCentre.toast()));
        assertEquals("Complete your profile: 50 gold", centre.text("tv_person_safe_info_gift"));
    }

    /** The member's request from another device. */
    private void other(String path, String... params) {
        HashMap<String, String> form = new HashMap<>();
        // The member's uid goes in first, so a "uid" pair in params would replace it.
        form.put("uid", centre.uid);
        // params alternate key and value; an odd count fails on the missing last value.
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        HttpRequest.post(StandInServer.ROOT + "platform/" + path, form);
    }

    /** Leaves the tab and comes back: it loads again from the server. */
    private void reopen() {
        centre.tab("Phone");
        // Waiting for the phone tab's text makes sure the switch away has finished before coming
        // back.
        centre.until(() -> !centre.text("tv_person_safe_phone_reword").isEmpty());
        centre.tab("Profile");
        // The wait needs a nickname on the server; a profile saved without one would make this
        // time out.
        centre.until(() -> !centre.text("et_person_safe_info_nickname").isEmpty());
    }
}
