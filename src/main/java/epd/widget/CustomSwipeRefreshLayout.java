/*
 * A vertical LinearLayout with the header at index 0 and the list as its last child.
 * onInterceptTouchEvent records where each touch goes down and takes over the gesture once it
 * moves down by more than the touch slop while the list cannot scroll up. onTouchEvent then
 * reports the pull distance on every move. On release past 48dp it shows the header and calls
 * onRefresh, and the caller hides the header with setRefreshing(false).
 */
package epd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A list with a refresh header above it; the header shows while refreshing. Pulling the list down
 * from its top by more than the header's height refreshes it.
 */
public class CustomSwipeRefreshLayout extends LinearLayout {
    private View headerView;
    private OnPullRefreshListener listener;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; both touch methods measure the pull
     * from it.
     */
    private float downY;

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces any earlier header; the new one starts hidden and goes to index 0, so the list
     * stays the last child.
     */
    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        view.setVisibility(GONE);
        addView(view, 0);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (headerView != null) {
            headerView.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    /**
     * Needs at least one child whenever a move is tested, since it reads the last child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // A downward drag while the list (the last child) is at its top is a pull.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && listener != null
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !getChildAt(getChildCount() - 1).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int distance = (int) (ev.getY() - downY);
        // 48dp converted to pixels, for example 144px at density 3: a 150px pull is enough, a
        // 144px pull is not.
        boolean enough = distance > getResources().getDisplayMetrics().density * 48;
        if (listener != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            listener.onPullDistance(distance);
            listener.onPullEnable(enough);
        } else if (listener != null && ev.getActionMasked() == MotionEvent.ACTION_UP && enough) {
            setRefreshing(true);
            listener.onRefresh();
        }
        // Consumes every event, so the rest of the gesture keeps arriving here after interception;
        // a cancel neither refreshes nor reports.
        return true;
    }
}
