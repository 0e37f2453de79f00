package epd.module.CS.staffservice.view;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import epd.module.CS.CSContainFr;
import epd.module.FragmentContainerActivity;
import epd.module.Platform;
import standin.CommunityApi;
import standin.StandInServer;
import testsupport.Robo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CSStaffServiceFrTest {
    private Platform platform;
    private FragmentContainerActivity container;

    @Before
    public void start() {
        platform = new Platform();
    }

    @After
    public void end() {
        platform.close();
    }

    private View view(String id) {
        return Platform.view(container, id);
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps the item of the choice dialog shown. */
    private static void choose(int item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Items are the children of the dialog's dialog_body view, in order; a choice must also
        // close the dialog.
        ViewGroup body = dialog.findViewById(dialog.getContext().getResources().getIdentifier("dialog_body", "id", dialog.getContext().getPackageName()));
        body.getChildAt(item).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Taps the picture slot and picks a picture in the picker it opens. */
    private void pick(String slot) throws Exception {
        view(slot).performClick();
        Platform.pickPicture(container);
        // The picture is uploaded in the background, so the test waits for the loading view to go.
        Robo.until(() -> view("rl_loading").getVisibility() == View.GONE);
    }

    @Test
    public void aQuestionWithItsTypeRoleTextAndPictureIsSentAndShowsInMyQuestions() throws Exception {
        CommunityApi.addRole(platform.uid, "s1", "r1", "Knight");
        CommunityApi.addRole(platform.uid, "s1", "r2", "Mage");
        container = platform.open("Service");
        Robo.until(() -> text("pdet_cs_staff_service_server").equals("Server 1"));
        // The role choice dialog is the latest one here; item 1 is the second role added, Mage.
        choose(1);
        assertEquals("Mage", text("pdet_cs_staff_service_role"));

        view("btn_cs_staff_service_submit").performClick();
        // The type is checked before the description, so this toast comes first.
        assertEquals("Please choose the type of your question", ShadowToast.getTextOfLatestToast());
        view("pdet_cs_staff_service_question_type").performClick();
        choose(1);
        assertEquals("Recharge", text("pdet_cs_staff_service_question_type"));
        ((EditText) view("et_cs_staff_service_question_desc")).setText("   ");
        view("btn_cs_staff_service_submit").performClick();
        assertEquals("Please describe your question", ShadowToast.getTextOfLatestToast());

        pick("iv_cs_staff_service_1");
        assertEquals(View.VISIBLE, view("iv_cs_staff_service_cancel_1").getVisibility());
        // A filled slot is no longer clickable until its cancel button clears it.
        assertFalse(view("iv_cs_staff_service_1").isClickable());
        view("iv_cs_staff_service_cancel_1").performClick();
        assertEquals(View.GONE, view("iv_cs_staff_service_cancel_1").getVisibility());
        pick("iv_cs_staff_service_1");
        assertEquals("1.0", StandInServer.last.get("platform/img/image_uploadByChar.shtml").param("gameVersion"));
        ((EditText) view("et_cs_staff_service_question_desc")).setText("I paid but got no gems");
        view("btn_cs_staff_service_submit").performClick();
        Robo.until(() -> "Your question was sent".equals(ShadowToast.getTextOfLatestToast()));

        CommunityApi.Question sent = CommunityApi.questionsOf(platform.uid).get(0);
        assertEquals("101", sent.type);
        assertEquals("r2", sent.roleId);
        assertEquals("I paid but got", sent.title);
        assertTrue(sent.img, sent.img.matches("http://127\\.0\\.0\\.1:38080/\\S+\\.jpg"));
        assertEquals("", text("et_cs_staff_service_question_desc"));
        assertEquals(View.GONE, view("iv_cs_staff_service_cancel_1").getVisibility());
        // After sending, the form is reset and the pager moves to page 1, where the new question's
        // title appears.
        assertEquals(1, CSContainFr.getViewPager().getCurrentItem());
        Robo.until(() -> {
            TextView title = container.findViewById(container.getResources().getIdentifier("tv_cs_response_item_title", "id", container.getPackageName()));
            return title != null && title.isShown() && "I paid but got".equals(title.getText().toString());
        });
    }

    @Test
    public void aServerWithoutRolesSaysSoAPictureThatCantBeReadIsNotKeptAndTheGamesCustomerServiceFillsInItsOnlyRole() throws Exception {
        container = platform.open("Service");
        // The account has no roles yet, so the form says so and leaves the role empty.
        Robo.until(() -> "You have no role on this server".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text("pdet_cs_staff_service_role"));
        view("iv_cs_staff_service_1").performClick();
        Platform.pickUnreadable(container);
        Robo.until(() -> view("rl_loading").getVisibility() == View.GONE);
        // An unreadable picture is not kept, so its cancel button stays gone.
        assertEquals(View.GONE, view("iv_cs_staff_service_cancel_1").getVisibility());
        container.finish();

        CommunityApi.addRole(platform.uid, "s2", "r3", "Archer");
        // With a server and its only role given, the form fills both in and shows no choice
        // dialog.
        container = platform.openCustomerService("s2", "r3");
        Robo.until(() -> text("pdet_cs_staff_service_role").equals("Archer"));
        assertEquals("Server 2", text("pdet_cs_staff_service_server"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
