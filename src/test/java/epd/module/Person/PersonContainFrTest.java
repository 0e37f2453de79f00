/*
 * Tests the person centre of a newly logged-in member: the profile fields it shows, changing the
 * avatar through the photo picker activity, and coming back from a module to the grid. Each test
 * opens a fresh PersonCentre with login type "efun" and closes it afterwards. The avatar test
 * plays both activities by hand under Robolectric, feeding each one the result that the next would
 * give.
 */
package epd.module.Person;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import epd.config.PlatformContext;
import epd.module.Person.message.PersonMessageContainFr;
import epd.utils.EEETakePhotoActivity;
import standin.PersonApi;
import standin.PlatformApi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonContainFrTest {
    private PersonCentre centre;

    @Before
    public void open() throws Exception {
        centre = new PersonCentre("efun");
    }

    @After
    public void close() {
        centre.close();
    }

    @Test
    public void theMemberShowsAndAPickedPictureBecomesTheAvatar() throws Exception {
        // A new member's defaults are the nickname, its first letter as the icon text, level 1 and
        // the progress text 0/100.
        assertEquals("Player", centre.text("tv_person_contain_nickname"));
        assertEquals(centre.name, centre.text("tv_person_contain_account"));
        assertEquals("P", centre.text("tv_person_contain_icon"));
        assertEquals("Lv. 1", centre.text("tv_person_contain_level"));
        assertEquals("0/100", centre.text("spb"));

        centre.tap("iv_person_contain_take_photo");
        // The tap only records the picker intent; the test builds EEETakePhotoActivity from that
        // intent itself.
        ShadowActivity.IntentForResult pick = shadowOf(centre.activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(EEETakePhotoActivity.class, pick.intent).setup().get();
        File photo = File.createTempFile("photo", ".png");
        // Copies a drawable from the source tree into a temp file, so that the chosen URI points
        // at a real image.
        Files.copy(new File("src/main/res/drawable/epd_function_icon.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        // Answers the picker's GET_CONTENT request with the temp file, which makes the picker
        // finish with a result of its own.
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the person centre, as if the picker
        // had returned.
        shadowOf(centre.activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The upload runs in the background, so the test waits until the server records an icon
        // and the loading overlay is gone.
        centre.until(() -> !PlatformApi.member(centre.uid).icon.isEmpty() && !centre.shown("rl_loading"));
        String url = PlatformApi.member(centre.uid).icon;
        assertNotNull(PersonApi.picture(url));
        // The icon URL stored on the server, the local member object and a visible icon view must
        // all agree.
        assertEquals(url, PlatformContext.getInstance().getMember().getIcon());
        assertEquals(View.VISIBLE, centre.view("iv_person_contain_icon").getVisibility());
    }

    @Test
    public void backFromAModuleShowsTheWholeGridAndItOpensAnother() {
        centre.module("Security");
        centre.tap("iv_container_back");
        centre.until(() -> centre.shown("gv_person"));
        GridView grid = centre.view("gv_person");
        // Both the count and the child count are 3, so the grid must lay out all its modules
        // again, not merely hold them in its adapter.
        assertEquals(3, grid.getCount());
        assertEquals(3, grid.getChildCount());
        centre.module("Messages");
        assertTrue(centre.activity.getSupportFragmentManager().findFragmentById(
                centre.view("fl_container").getId()) instanceof PersonMessageContainFr);
    }
}
