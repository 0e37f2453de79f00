package epd.module.CS.response.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.http.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import android.support.v7.widget.RecyclerView;
import epd.config.PlatformContext;
import epd.module.CS.CSContainFr;
import epd.module.CS.response.detail.CSResponseDetailFr;
import epd.module.FragmentContainerActivity;
import epd.module.Platform;
import standin.CommunityApi;
import standin.StandInServer;
import testsupport.Robo;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CSResponseContainFrTest {
    private static final String PICTURE = "http://127.0.0.1:38080/cdn/community/banner.png";
    private Platform platform;
    private FragmentContainerActivity container;

    @Before
    public void start() {
        // A new Platform is made for each test and closed after it, so questions and members never
        // carry over.
        platform = new Platform();
    }

    @After
    public void end() {
        platform.close();
    }

    /** The player's question, as the form sends it; its id. */
    private int ask(String text, String pictures) {
        HashMap<String, String> form = new HashMap<>();
        form.put("uid", platform.uid);
        // The sign comes from the member held in PlatformContext, so this only works after the
        // Platform has been created.
        form.put("sign", PlatformContext.getInstance().getMember().getSign());
        form.put("questionType", "102");
        form.put("title", text);
        form.put("content", text);
        form.put("filePath", pictures);
        HttpRequest.post(StandInServer.ROOT + "platform/cs_create.shtml", form);
        return CommunityApi.questionsOf(platform.uid).get(0).id;
    }

    private View view(String id) {
        return Platform.view(container, id);
    }

    private static String text(View row, String id) {
        // Finds a child of a list row by resource name, since the row's views have no fields to
        // reach them.
        return ((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()))).getText().toString();
    }

    private RecyclerView questions() {
        // Switches to page 1 before the lookup; the page fragment is found in CSContainFr's child
        // manager under the ViewPager tag "android:switcher:<pager id>:1".
        CSContainFr.getViewPager().setCurrentItem(1);
        Robo.idle(100);
        Fragment page = ((CSContainFr) container.getSupportFragmentManager().findFragmentById(
                container.getResources().getIdentifier("fl_container", "id", container.getPackageName())))
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + CSContainFr.getViewPager().getId() + ":1");
        return page.getView().findViewById(container.getResources().getIdentifier("rv_cs_response", "id", container.getPackageName()));
    }

    @Test
    public void myQuestionsShowNewRepliesAndAThreadTakesAFollowUpUntilClosed() throws Exception {
        int open = ask("My account is locked", PICTURE);
        CommunityApi.reply(open, "Anna", "We unlocked it", "");
        int closed = ask("Where is my gift?", "");
        CommunityApi.close(closed);
        container = platform.open("Service");
        assertEquals("Customer Service", ((TextView) view("tv_container_title")).getText().toString());
        ViewGroup tabs = (ViewGroup) view("tab_cs");
        // The count is 1 because only the open question has an unread reply; the closed one is not
        // counted.
        Robo.until(() -> ((TextView) tabs.getChildAt(1)).getText().toString().equals("My questions (1)"));

        RecyclerView list = questions();
        Robo.until(() -> list.getAdapter().getItemCount() == 3);
        View first = list.getLayoutManager().findViewByPosition(0);
        View second = list.getLayoutManager().findViewByPosition(1);
        // The closed question was posted last, so it comes first, with its icon invisible; the
        // replied one, second, shows its icon.
        assertEquals("Where is my gift?", text(first, "tv_cs_response_item_title"));
        assertEquals(View.INVISIBLE, first.findViewById(container.getResources().getIdentifier("iv_cs_response_item_icon", "id", container.getPackageName())).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(container.getResources().getIdentifier("iv_cs_response_item_icon", "id", container.getPackageName())).getVisibility());

        second.performClick();
        Robo.idle(100);
        assertEquals("Replies", ((TextView) view("tv_container_title")).getText().toString());
        RecyclerView thread = (RecyclerView) view("rv_cs_response_detail");
        // The thread holds two entries: the player's question and Anna's reply.
        Robo.until(() -> thread.getAdapter() != null && thread.getAdapter().getItemCount() == 2);
        assertEquals("My account is locked", text(thread.getLayoutManager().findViewByPosition(0), "tv_cs_response_detail_content_player"));
        assertEquals("Anna", text(thread.getLayoutManager().findViewByPosition(1), "tv_cs_response_detail_name_reply"));
        assertEquals("We unlocked it", text(thread.getLayoutManager().findViewByPosition(1), "tv_cs_response_detail_content_reply"));

        ViewGroup thumbs = thread.getLayoutManager().findViewByPosition(0).findViewById(container.getResources().getIdentifier(
                "ly_response_detail_item_player", "id", container.getPackageName()));
        // Tapping the first thumbnail enlarges the picture in a dialog, and tapping the picture
        // closes that dialog.
        thumbs.getChildAt(0).performClick();
        Dialog enlarged = ShadowDialog.getLatestDialog();
        assertTrue(enlarged.isShowing());
        ImageView picture = (ImageView) ((ViewGroup) enlarged.findViewById(android.R.id.content)).getChildAt(0);
        Robo.until(() -> picture.getDrawable() != null);
        picture.performClick();
        assertFalse(enlarged.isShowing());

        view("iv_cs_response_detail_1").performClick();
        // An unreadable picture is picked, and the test waits for the loading view to go before
        // sending.
        Platform.pickUnreadable(container);
        Robo.until(() -> view("rl_loading").getVisibility() == View.GONE);
        view("btn_cs_response_detail_commit").performClick();
        // An empty follow-up is refused with a toast and adds no entry.
        assertEquals("Please describe your question", ShadowToast.getTextOfLatestToast());
        ((EditText) view("et_cs_response_detail_content")).setText("Thanks, it works now");
        view("btn_cs_response_detail_commit").performClick();
        Robo.until(() -> thread.getAdapter().getItemCount() == 3);
        assertEquals("", ((EditText) view("et_cs_response_detail_content")).getText().toString());
        // Index 1 is the open question, because the closed one is newer; its second reply is the
        // follow-up, stored with the player's role.
        assertEquals("player", CommunityApi.questionsOf(platform.uid).get(1).replies.get(1).getString("replyRole"));

        container.onBackPressed();
        // After the thread has been read, the tab loses its "(1)" count.
        Robo.until(() -> ((TextView) ((ViewGroup) view("tab_cs")).getChildAt(1)).getText().toString().equals("My questions"));
        RecyclerView back = questions();
        Robo.idle(100);
        back.getLayoutManager().findViewByPosition(0).performClick();
        Robo.idle(100);
        // A closed question shows its closed notice in place of the follow-up input.
        assertEquals(View.GONE, view("ll_cs_response_detail_open").getVisibility());
        assertEquals(View.VISIBLE, view("tv_cs_response_detail_close").getVisibility());
        container.onBackPressed();
        Robo.idle(100);

        questions().getLayoutManager().findViewByPosition(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.until(() -> questions().getAdapter().getItemCount() == 2);
        assertEquals(1, CommunityApi.questionsOf(platform.uid).size());
        assertEquals(open, CommunityApi.questionsOf(platform.uid).get(0).id);
    }
}
