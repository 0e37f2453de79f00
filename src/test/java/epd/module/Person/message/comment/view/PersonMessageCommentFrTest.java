/*
 * Tests the Comments tab of the Messages module: comments held on the server page in ten at a time
 * as the list scrolls, a pull from the top reloads the first page, and with no comments the empty
 * image shows. rows counts the list adapter's items and treats a list without an adapter as empty.
 */
package epd.module.Person.message.comment.view;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import epd.module.Person.PersonCentre;
import standin.PersonApi;
import testsupport.Robo;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PersonMessageCommentFrTest {
    private PersonCentre centre;

    @Before
    public void open() throws Exception {
        centre = new PersonCentre("efun");
    }

    @After
    public void close() {
        centre.close();
    }

    private int rows() {
        RecyclerView list = centre.view("rl_person_msg_comment");
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void commentsArePagedInAsTheListScrollsDownToTheLastPage() throws Exception {
        // Posts 25 comments for the member, enough for three pages of 10, 10 and 5.
        for (int i = 1; i <= 25; i++) {
            PersonApi.comment(centre.uid, "player" + i, "comment " + i);
        }
        centre.module("Messages");
        centre.tab("Comments");
        centre.until(() -> rows() == 10);
        RecyclerView list = centre.view("rl_person_msg_comment");
        Robo.idle(100);
        // The list runs newest first, so player25, the last comment posted, heads it.
        assertEquals("player25", ((TextView) list.getChildAt(0).findViewById(
                com.talnora.core.tools.EfunResourceUtil.findViewIdByName(centre.activity, "tv_person_comment_name"))).getText().toString());
        // Each scroll past the end loads one more page, taking the count from 10 to 20 and then to
        // 25, since the third page holds only 5.
        for (int expected : new int[]{20, 25}) {
            list.scrollBy(0, 100000);
            centre.until(() -> rows() == expected);
        }

        list.scrollToPosition(0);
        Robo.idle(100);
        View pull = centre.view("srfl_person_msg_comment");
        // A synthetic drag on the refresh layout from y 10 down to 400, enough to start a refresh.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), step[0], 10, step[1], 0));
        }
        // A refresh resets the list to the first page of 10.
        centre.until(() -> rows() == 10);
    }

    @Test
    public void withNoUnreadCommentTheEmptyImageShows() {
        centre.module("Messages");
        centre.tab("Comments");
        centre.until(() -> centre.shown("iv_person_msg_comment_un_read"));
        // With no comments, the list has either no adapter or an empty one, and rows reports 0
        // either way.
        assertEquals(0, rows());
    }
}
