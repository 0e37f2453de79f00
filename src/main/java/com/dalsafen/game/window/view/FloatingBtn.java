/*
 * Turns raw touch events into either a click or a drag reported to a ViewMoveListener. ACTION_DOWN
 * records where the finger went down and clears the dragging flag. The first ACTION_MOVE that
 * passes the touch slop on either axis calls start, and each later move reports the change since
 * the previous move. ACTION_UP or ACTION_CANCEL then ends the drag. Moving-allowed and the
 * listener are checked only when a drag would begin, so switching moving off during a drag does
 * not stop it.
 */
package com.dalsafen.game.window.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalsafen.game.window.listener.ViewMoveListener;

/**
 * The floating button. A touch that moves further than the touch slop is a drag, reported to the
 * move listener (while moving is allowed); any other touch is a click.
 */
public class FloatingBtn extends View {
    private ViewMoveListener moveListener;
    private boolean moveAllowed = true;
    private final int touchSlop;
    private float downRawX, downRawY, lastRawX, lastRawY, downY;
    private boolean dragging;

    public FloatingBtn(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnEfunMoveListener(ViewMoveListener listener) {
        this.moveListener = listener;
    }

    public void allowMove(boolean allow) {
        this.moveAllowed = allow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                // This is the touch's y inside the view. Subtracting it from the raw y at the end
                // gives the screen y of the button's top: a raw y of 500 with the finger 20 px
                // into the button gives 480.
                downY = event.getY();
                dragging = false;
                // Returning true on the down event is what makes Android deliver the rest of the
                // gesture to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && moveAllowed && moveListener != null
                        && (Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop)) {
                    dragging = true;
                    moveListener.start(this, (int) downRawX, (int) downRawY);
                }
                if (dragging) {
                    // The deltas are measured from the previous move, not from the down point. For
                    // example, a last raw x of 100 and a new one of 112 give 12, and 112 becomes
                    // the base for the next delta. The float-to-int cast drops fractions.
                    moveListener.move(this, (int) (event.getRawX() - lastRawX), (int) (event.getRawY() - lastRawY));
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    moveListener.end(this, (int) event.getRawX(), (int) (event.getRawY() - downY));
                } else {
                    // A gesture that never passed the slop, or in which moving was off, counts as
                    // a click.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancelled drag ends at the last position a move saw, not at the cancel
                    // event's position.
                    moveListener.end(this, (int) lastRawX, (int) (lastRawY - downY));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
