package epd.entrance;

import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.cyletec.sdk.bootstrap.unity.MainActivity;
import com.dalsafen.game.window.FloatingWindowManager;
import com.dalsafen.game.window.view.FloatingBtn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import standin.StandInServer;
import testsupport.Robo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {
    private MainActivity activity;

    @Before
    public void start() {
        StandInServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private HashMap<String, Object> params(String uid, String roleId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("area", "sea");
        map.put("gameCode", "demogame");
        map.put("language", "en_US");
        map.put("serverCode", "s1");
        map.put("roleId", roleId);
        map.put("efunLevel", "10");
        map.put("loginType", "efun");
        return map;
    }

    private FloatingBtn button() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (View v : views) {
            if (v instanceof FloatingBtn) {
                return (FloatingBtn) v;
            }
        }
        return null;
    }

    @Test
    public void createShowsTheButtonThatHidesHalfAtTheEdge() {
        PlatformManager.getInstance().startPlatform(activity, params("pm1", "r1"));
        Robo.until(() -> button() != null);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) button().getLayoutParams();
        assertEquals(0, lp.x);
        Robo.idle(5000);
        lp = (WindowManager.LayoutParams) button().getLayoutParams();
        assertEquals(-lp.width / 2, lp.x);
        PlatformManager.getInstance().destory(activity);
        assertNull(button());
    }
}
