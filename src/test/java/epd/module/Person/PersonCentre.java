package epd.module.Person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyletec.sdk.bootstrap.unity.MainActivity;
import com.talnora.core.tools.EfunResourceUtil;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;

import epd.module.Person.bean.CountryBean;
import epd.module.FragmentContainerActivity;
import epd.module.Platform;
import testsupport.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The person centre of an account just logged in at the account server, opened as the game's
 * floating button opens it (its "Me" item), with helpers to find, type into and tap its views.
 */
public class PersonCentre {
    private final Platform platform;
    public final MainActivity game;
    public final FragmentContainerActivity activity;
    public final String uid;
    public final String name;

    /** loginType "efun" logs in a new member account, another ("mac"...) a new guest of that platform. */
    public PersonCentre(String loginType) throws Exception {
        platform = new Platform(loginType);
        game = platform.game;
        uid = platform.uid;
        name = platform.name;
        activity = platform.open("Me");
        assertEquals("Module_Person", activity.getIntent().getBundleExtra("Intent_Bundle_Data").getString("Intent_Module"));
        until(() -> text("tv_person_contain_uid").equals(uid));
    }

    /** A page of the platform the game opened itself. */
    public PersonCentre(FragmentContainerActivity activity) {
        this.activity = activity;
        platform = null;
        game = null;
        uid = null;
        name = null;
    }

    public void close() {
        activity.finish();
        platform.close();
    }

    /** The view id of the page shown: the area picker, the tab shown, or else the screen. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String id) {
        int viewId = EfunResourceUtil.findViewIdByName(activity, id);
        View root = activity.getWindow().getDecorView();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.isAdded() ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (page.getUserVisibleHint() && page.getView() != null && page.getView().findViewById(viewId) != null) {
                    root = page.getView();
                }
            }
        }
        return (T) root.findViewById(viewId);
    }

    /** Opens the area picker from field (once the page has the areas) and picks the area named name (null: taps its header). */
    public void pickArea(String field, String name) {
        Robo.until(() -> {
            tap(field);
            activity.getSupportFragmentManager().executePendingTransactions();
            return picker() != null;
        });
        ListView list = ((epd.widget.CountryListView) picker().getView()).getLv();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name == null ? i == 0 : i > 0 && name.equals(((CountryBean) list.getAdapter().getItem(i)).getCountryName())) {
                list.performItemClick(null, i, i);
            }
        }
        Robo.idle(100);
    }

    private Fragment picker() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CountryListFragment) {
                return f;
            }
        }
        return null;
    }

    /** Taps the row of the latest dialog that shows text. */
    public static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
            ListView list = ((AlertDialog) dialog).getListView();
            for (int i = 0; i < list.getCount(); i++) {
                if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                    shadowOf((AlertDialog) dialog).clickOnItem(i);
                }
            }
            return;
        }
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof TextView
                    && text.equals(((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString())) {
                v.performClick();
            }
        }
    }

    public String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    public boolean shown(String id) {
        return view(id) != null && view(id).isShown();
    }

    public void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    public void tap(String id) {
        view(id).performClick();
    }

    /** Opens the module of the person centre's grid named name (as the server's config names it). */
    public void module(String name) {
        AdapterView<?> grid = view("gv_person");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((epd.module.Common.base.bean.BaseModuleInfo) grid.getAdapter().getItem(i)).getName())) {
                grid.performItemClick(null, i, i);
            }
        }
        Robo.idle(100);
    }

    /** Shows the tab named title of the open module. */
    public void tab(String title) {
        tabNow(title);
        Robo.idle(100);
    }

    /** Taps the tab named title of the open module, giving its page's requests no time to answer. */
    public void tabNow(String title) {
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && title.equals(((TextView) v).getText().toString()) && v.getParent() instanceof com.flyco.tablayout.SlidingTabLayout) {
                v.performClick();
            }
        }
    }

    /** Taps id, which starts a resend countdown, and gives the countdown's timer thread. */
    public Thread tapStartingTimer(String id) {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        tap(id);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                return t;
            }
        }
        throw new AssertionError("no countdown started");
    }

    /** Goes back from the module to the person centre: timer, a countdown of the module's page, ends. */
    public void leave(Thread timer) throws InterruptedException {
        tap("iv_container_back");
        until(() -> shown("gv_person"));
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    /** Waits (running the main looper) until cond holds and no page is loading. */
    public void until(Callable<Boolean> cond) {
        Robo.until(() -> cond.call() && !loading());
    }

    private boolean loading() {
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == EfunResourceUtil.findViewIdByName(activity, "rl_loading")) {
                return true;
            }
        }
        return false;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
