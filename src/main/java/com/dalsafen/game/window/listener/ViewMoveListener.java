package com.dalsafen.game.window.listener;

import com.dalsafen.game.window.view.FloatingBtn;

/**
 * Drag of the floating button: start when a drag begins, move with the deltas since the last
 * move, end with the finger's raw x and the button's top y on the screen.
 */
public interface ViewMoveListener {
    void start(FloatingBtn v, int x, int y);

    void move(FloatingBtn v, int x, int y);

    void end(FloatingBtn v, int x, int y);
}
