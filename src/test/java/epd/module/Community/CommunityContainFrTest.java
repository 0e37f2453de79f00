/*
 * Exercises the Community home under Robolectric: its banner pager and dot indicator, its
 * three-item module grid, the back button and the title changes when moving between modules, and
 * the video list that pages in and plays a video in a window over the game. A fresh Platform opens
 * Community before each test and is closed after it. The helpers page, title and openModule look
 * views up by resource name and drive the grid, idling after each tap so that fragment changes
 * have settled before the assertions.
 */
package epd.module.Community;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v7.widget.RecyclerView;
import epd.module.Common.view.CommonWebFr;
import epd.module.Community.summary.CommuSumContainFr;
import epd.module.Community.video.VideoContainFr;
import epd.module.FragmentContainerActivity;
import epd.module.Platform;
import testsupport.Robo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityContainFrTest {
    private Platform platform;
    private FragmentContainerActivity container;

    @Before
    public void start() {
        platform = new Platform();
        container = platform.open("Community");
    }

    @After
    public void end() {
        platform.close();
    }

    /**
     * Returns the fragment now hosted in fl_container, that is, the module the container is
     * showing.
     */
    private Fragment page() {
        return container.getSupportFragmentManager().findFragmentById(
                container.getResources().getIdentifier("fl_container", "id", container.getPackageName()));
    }

    private String title() {
        return ((TextView) Platform.view(container, "tv_container_title")).getText().toString();
    }

    /**
     * Taps grid item position, passing position as both the position and the id, then idles so the
     * replacing fragment is in place.
     */
    private void openModule(int position) {
        GridView grid = Platform.view(container, "commun_girdview");
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Robo.idle(100);
    }

    @Test
    public void homeShowsBannersWithDotsThatFollowThePageAndItsGridOpensEachModule() {
        ViewPager banners = Platform.view(container, "mViewPager");
        LinearLayout dots = Platform.view(container, "ll_view_pager_point");
        // Banners load asynchronously, so the test waits for two pages; the dot count must match
        // the page count, with the first dot selected.
        Robo.until(() -> banners.getAdapter().getCount() == 2);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // Moving the pager must move the selection to the matching dot and clear it from the old
        // one.
        banners.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        assertEquals("Community", title());
        // The back button is hidden on the home page and is shown once a module is open.
        assertEquals(View.GONE, Platform.view(container, "iv_container_back").getVisibility());

        GridView grid = Platform.view(container, "commun_girdview");
        assertEquals(3, grid.getCount());
        openModule(0);
        assertTrue(page() instanceof VideoContainFr);
        assertEquals("Videos", title());
        assertEquals(View.VISIBLE, Platform.view(container, "iv_container_back").getVisibility());

        // Going back rebuilds the home page, so the dots are counted again: there must still be
        // two, not a duplicated set.
        Platform.view(container, "iv_container_back").performClick();
        Robo.idle(100);
        assertEquals("Community", title());
        assertEquals(2, ((LinearLayout) Platform.view(container, "ll_view_pager_point")).getChildCount());
        openModule(1);
        assertTrue(page() instanceof CommuSumContainFr);
        assertEquals("News", title());

        // onBackPressed must also return to the home page before the third module is opened.
        container.onBackPressed();
        Robo.idle(100);
        openModule(2);
        assertTrue(page() instanceof CommonWebFr);
        assertEquals("Forum", title());
    }

    /**
     * Looked up afresh on each call because the videos page's views may not exist yet; until they
     * do, this can be null or throw, which is why the wait below checks for null first.
     */
    private RecyclerView list() {
        return (RecyclerView) page().getView().findViewById(container.getResources().getIdentifier("recyclerView", "id", container.getPackageName()));
    }

    @Test
    public void videosPageInAndOnePlaysOverTheGameUntilTheButtonGoes() {
        openModule(0);
        // The first page holds 10 videos; scrolling far past the end asks for the next page, which
        // brings the total to 12.
        Robo.until(() -> list() != null && list().getAdapter() != null && list().getAdapter().getItemCount() == 10);
        list().scrollBy(0, 100000);
        Robo.until(() -> list().getAdapter().getItemCount() == 12);

        // Tapping a video finishes the container and shows the player in a window of its own.
        list().getChildAt(0).performClick();
        assertTrue(container.isFinishing());
        VideoView video = null;
        // Finds that window by its root's first child being a VideoView; if there are several, the
        // last match wins.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof VideoView) {
                video = (VideoView) ((ViewGroup) v).getChildAt(0);
            }
        }
        assertEquals("http://127.0.0.1:38080/cdn/community/video.mp4", shadowOf(video).getVideoURIString());
        // The player must belong to the game activity, not to the container that just finished.
        assertSame(platform.game, video.getContext());

        // Closing the platform must also remove the player's window from the window list.
        platform.close();
        Robo.idle(100);
        assertFalse(WindowManagerGlobal.getInstance().getWindowViews().contains(video.getParent()));
    }
}
