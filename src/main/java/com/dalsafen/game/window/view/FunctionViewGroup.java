/*
 * Builds the menu from the bean list into a LinearLayout and adds it to the WindowManager the
 * caller passes in. createPop must run before showPop or reCreatePop, since both use pw and
 * params. reCreatePop only rebinds the click handlers of the existing children, and popDismiss
 * hides the view without removing it. isMustCreate and isCreatedAgain tell the caller when
 * createPop is needed. A click on any item hides the menu and hands that item's bean and the menu
 * view to the current listener.
 */
package com.dalsafen.game.window.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsafen.game.window.FloatingWindowManager;
import com.dalsafen.game.window.bean.FloatItemBean;
import com.dalsafen.game.window.listener.PopItemClickListener;
import com.talnora.core.tools.EfunResourceUtil;

import java.util.ArrayList;

/**
 * The floating button's menu: one button per item, in a bar shown over the game in a window of
 * its own. Dismissing only hides it, so the window stays added until it is removed; it is built
 * again when the items have changed since it was built.
 */
public class FunctionViewGroup {
    private final Activity activity;
    /**
     * The caller's list is kept, not copied, so later edits to it show up in types() and so in
     * isCreatedAgain.
     */
    private final ArrayList<FloatItemBean> beans;
    private LinearLayout pw;
    private WindowManager.LayoutParams params;
    private PopItemClickListener listener;
    /**
     * This is the type:name signature of the items when the menu was last built. It is compared
     * with a fresh one to detect changes.
     */
    private String builtTypes;

    public FunctionViewGroup(Activity activity, ArrayList<FloatItemBean> beans, String area) {
        this.activity = activity;
        this.beans = beans;
    }

    public boolean isMustCreate() {
        return pw == null;
    }

    /** The items (a live list) changed since the menu was built. */
    public boolean isCreatedAgain() {
        return pw != null && !types().equals(builtTypes);
    }

    private String types() {
        StringBuilder types = new StringBuilder();
        for (FloatItemBean bean : beans) {
            // For example, the items (cs, Help) and (person, Me) give "cs:Help,person:Me,".
            // Renaming or reordering either item changes the string, and a null type appears as
            // "null".
            types.append(bean.getItemType()).append(':').append(bean.getItemName()).append(',');
        }
        return types.toString();
    }

    public void createPop(int iconSize, PopItemClickListener l, WindowManager wm) {
        // An attached earlier menu is removed at once so a rebuild does not leave the old window
        // on screen beside the new one.
        if (pw != null && pw.isAttachedToWindow()) {
            wm.removeViewImmediate(pw);
        }
        listener = l;
        pw = (LinearLayout) LayoutInflater.from(activity).inflate(
                EfunResourceUtil.findLayoutIdByName(activity, "epd_float_menu"), null);
        for (final FloatItemBean bean : beans) {
            TextView item = (TextView) LayoutInflater.from(activity).inflate(
                    EfunResourceUtil.findLayoutIdByName(activity, "epd_float_menu_item"), pw, false);
            item.setText(bean.getItemName());
            item.setMinHeight(iconSize);
            item.setTag(bean);
            pw.addView(item);
        }
        // The signature is taken after building, so isCreatedAgain stays false until the list
        // changes again.
        builtTypes = types();
        // The click handlers can be bound only here, after the children exist.
        reCreatePop(l);
        params = new WindowManager.LayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.CENTER;
        params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        // FLAG_NOT_FOCUSABLE leaves key input with the game, and FLAG_NOT_TOUCH_MODAL lets touches
        // outside the menu reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    public void reCreatePop(PopItemClickListener l) {
        listener = l;
        for (int i = 0; i < pw.getChildCount(); i++) {
            final View item = pw.getChildAt(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is hidden before the listener runs, so the listener may show it
                    // again with showPop.
                    pw.setVisibility(View.GONE);
                    if (listener != null) {
                        // The tag is the bean set on the item in createPop.
                        listener.itemClicked((FloatItemBean) item.getTag(), pw);
                    }
                }
            });
        }
    }

    public void showPop(WindowManager wm) {
        pw.setVisibility(View.VISIBLE);
        // The menu is added only when it is not attached yet. Later calls after popDismiss just
        // make it visible again, since adding an attached view a second time would throw.
        if (!pw.isAttachedToWindow()) {
            wm.addView(pw, params);
        }
    }

    public ViewGroup getPw() {
        return pw;
    }

    public void popDismiss() {
        if (pw != null) {
            pw.setVisibility(View.GONE);
        }
    }

    /** Closes the menu after its time is up and brings the button back. */
    public void autoDismiss() {
        popDismiss();
        FloatingWindowManager.getInstance().windowManagerRestart(activity);
    }
}
