/*
 * Finds the floating button and its menu among the views that WindowManagerGlobal holds, reads
 * their window layout params and sends touch events to them. settle spins the main looper for one
 * second of wall-clock time, so that background server replies get posted and handled before a
 * test checks the absence of something.
 */
package epd.entrance;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dalsafen.game.window.view.FloatingBtn;

import java.util.ArrayList;
import java.util.List;

import testsupport.Robo;

import static org.junit.Assert.assertTrue;

/** The floating button and its menu as the window manager holds them. */
final class FloatingViews {
    private FloatingViews() {
    }

    static FloatingBtn button() {
        List<View> buttons = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof FloatingBtn) {
                buttons.add(v);
            }
        }
        // A second FloatingBtn window fails the calling test at once, so a duplicate creation
        // cannot pass unnoticed; when there is no button, the result is null.
        assertTrue(buttons.size() <= 1);
        return buttons.isEmpty() ? null : (FloatingBtn) buttons.get(0);
    }

    static WindowManager.LayoutParams at(View v) {
        return (WindowManager.LayoutParams) v.getLayoutParams();
    }

    static void touch(View v, int action, float x, float y) {
        // Each call obtains a new event with equal down and event times and no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    static void tap(View v) {
        // A down and an up at the same point with no move between them, so the button gets a press
        // without a drag.
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
    }

    /** The menu's window (its items are text views), or null. */
    static ViewGroup menu() {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            // The menu is recognised by its shape rather than its class: a non-empty group whose
            // first child is a TextView, held in a window of type LAST_SUB_WINDOW.
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 && ((ViewGroup) v).getChildAt(0) instanceof TextView
                    && v.getLayoutParams() instanceof WindowManager.LayoutParams && at(v).type == WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                return (ViewGroup) v;
            }
        }
        return null;
    }

    /** Runs the main looper for a second of real time while the server answers. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // The loop idles in 50 ms slices until the real deadline, rather than for a fixed looper
        // time, so replies from other threads can arrive in between.
        while (System.currentTimeMillis() < end) {
            Robo.idle(50);
        }
    }
}
