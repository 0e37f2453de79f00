/*
 * Tests the News section, the second Community module, whose tab strip switches child pages inside
 * a ViewPager. start opens Community and taps grid item 1, so every test begins on that module.
 * tab taps a tab and finds its page by the tag that FragmentPagerAdapter gives pager fragments;
 * footer binds the list's last row to read its load-more text. The tests cover paging to the end,
 * a pull-to-refresh that resets the list, opening an article in the web view, and a tab with no
 * data showing its placeholder image.
 */
package epd.module.Community.summary;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v7.widget.RecyclerView;
import epd.module.FragmentContainerActivity;
import epd.module.Platform;
import testsupport.Robo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommuSumContainFrTest {
    private Platform platform;
    private FragmentContainerActivity container;
    private CommuSumContainFr tabs;

    @Before
    public void start() {
        platform = new Platform();
        container = platform.open("Community");
        GridView grid = Platform.view(container, "commun_girdview");
        // Position 1 of the Community grid is the News module.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Robo.idle(100);
        // The cast fails if item 1 ever hosts another fragment, so it also pins the grid's order.
        tabs = (CommuSumContainFr) container.getSupportFragmentManager().findFragmentById(
                container.getResources().getIdentifier("fl_container", "id", container.getPackageName()));
    }

    @After
    public void end() {
        platform.close();
    }

    /** The tab's page, once shown. */
    private Fragment tab(int position) {
        ViewGroup strip = tabs.getView().findViewById(container.getResources().getIdentifier("tab_commu_video", "id", container.getPackageName()));
        strip.getChildAt(position).performClick();
        Robo.idle(100);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the page without going through the adapter; the result is null if the page has not
        // been created.
        return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:"
                + container.getResources().getIdentifier("mViewPager", "id", container.getPackageName()) + ":" + position);
    }

    private static <T extends View> T view(Fragment page, String id) {
        return page.getView().findViewById(page.getResources().getIdentifier(id, "id", page.getActivity().getPackageName()));
    }

    private static String footer(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds a fresh holder for the last row instead of reading an on-screen child, so the
        // footer text can be read even while it is scrolled out of view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(adapter.getItemCount() - 1));
        adapter.bindViewHolder(holder, adapter.getItemCount() - 1);
        return ((TextView) holder.itemView.findViewById(list.getResources().getIdentifier("tv_recycler_view", "id", list.getContext().getPackageName()))).getText().toString();
    }

    @Test
    public void newsPagesInToTheLastPageAPullStartsAgainAndARowOpensItsPage() {
        RecyclerView news = view(tab(0), "recyclerView");
        // 11 rows are the first page of 10 items plus the footer row.
        Robo.until(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 11);
        assertEquals("Loading…", footer(news));
        news.scrollBy(0, 100000);
        // After the last page the list holds 13 rows, that is 12 items plus the footer, and the
        // footer says there is nothing more.
        Robo.until(() -> news.getAdapter().getItemCount() == 13);
        assertEquals("That is all", footer(news));

        news.scrollToPosition(0);
        Robo.idle(100);
        View pull = view(tab(0), "layout_swipe_refresh");
        long now = SystemClock.uptimeMillis();
        // A synthetic drag on the refresh layout at x 50, from y 10 down to 200, long enough to
        // start a refresh; every event shares a single timestamp.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
        }
        // A refresh drops the list back to the first page: 10 items and the footer.
        Robo.until(() -> news.getAdapter().getItemCount() == 11);

        news.scrollToPosition(0);
        Robo.idle(100);
        View first = news.getLayoutManager().findViewByPosition(0);
        assertEquals("Patch notes 1", ((TextView) first.findViewById(first.getResources().getIdentifier("tv_commu_sum_item_title", "id",
                container.getPackageName()))).getText().toString());
        first.performClick();
        Robo.idle(100);
        WebView web = Platform.view(container, "js_web");
        // The article URL carries the game code and the row's id, which is 0 for the first row.
        assertEquals("http://127.0.0.1:38080/platform/web/news.shtml?gameCode=demogame&id=0", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void noticesListWhatTheServerHasAndEmptyGuidesShowTheNoDataImage() {
        // The tab titles are the strip's children, and index 1 is Notices.
        assertEquals("Notices", ((TextView) ((ViewGroup) tabs.getView().findViewById(container.getResources().getIdentifier("tab_commu_video",
                "id", container.getPackageName()))).getChildAt(1)).getText().toString());
        Fragment notices = tab(1);
        RecyclerView list = view(notices, "recyclerView");
        // Notices shows the server's three rows; while any row is present, the no-data image stays
        // gone.
        Robo.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, view(notices, "iv_commu_sum_no_data").getVisibility());

        Fragment guides = tab(2);
        Robo.until(() -> view(guides, "iv_commu_sum_no_data").getVisibility() == View.VISIBLE);
        // With no data, the list is given no adapter at all rather than an empty one.
        assertNull(((RecyclerView) view(guides, "recyclerView")).getAdapter());
    }
}
