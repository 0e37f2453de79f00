package com.dalsafen.game.window.listener;

import android.view.View;

import com.dalsafen.game.window.bean.FloatItemBean;

public interface PopItemClickListener {
    /**
     * @param popView the menu view, as added to the window manager
     */
    void itemClicked(FloatItemBean bean, View popView);
}
