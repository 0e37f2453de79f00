/*
 * Keeps one draggable floating button over the activity, plus an optional popup of items, with all
 * of it held in a single shared instance. initFloatingView sizes the button from the screen
 * height, clamps its start position to the visible frame, adds it to the WindowManager and starts
 * a five-second timer. Dragging moves the shared mWindowParams. Releasing snaps the button to the
 * nearer side edge. When the timer fires, the button is tucked half past that edge with a faded
 * icon. A click restores the button, hides it, shows the popup and times the popup's dismissal.
 * ButtonHandler holds at most one pending message, because every send first clears the queue, so
 * initFloatingView must run before any send.
 */
package com.dalsafen.game.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalsafen.game.window.bean.FloatItemBean;
import com.dalsafen.game.window.listener.PopItemClickListener;
import com.dalsafen.game.window.listener.ViewMoveListener;
import com.dalsafen.game.window.util.AreaUtil;
import com.dalsafen.game.window.util.ResourceUtil;
import com.dalsafen.game.window.view.FloatingBtn;
import com.dalsafen.game.window.view.FunctionViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * windowManagerFinish clears the shared instance, so the next getInstance call builds an empty
 * manager that needs initFloatingView again.
 */
public class FloatingWindowManager {
    private static FloatingWindowManager instance;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * A value of -1 means unset, which selects the default height fraction; the setters accept
     * only values strictly between 0 and 1.
     */
    private float iconPScale = -1;
    private float iconLScale = -1;

    private ButtonHandler buttonHandler;

    public Activity activity;

    private int statusBarHeight;

    /**
     * A non-null value marks the manager as initialized and stops initFloatingView from running
     * twice; windowManagerFinish sets it back to null.
     */
    WindowManager mWindowManager = null;
    /**
     * The one layout object for the button; every position change edits it in place and passes it
     * to updateViewLayout.
     */
    WindowManager.LayoutParams mWindowParams = null;

    /**
     * True while the button is tucked and faded; it makes hideFloatingButton and
     * showFloatingButton do nothing on repeated calls.
     */
    private boolean isFloatingHide = false ;

    /**
     * Records which edge the button last snapped to; the hide and show methods use it to choose
     * the side.
     */
    private boolean isRight;

    private FloatingBtn floatBtn;
    private FunctionViewGroup popWindow;

    private int logoSize;
    private int floatingIconId;
    private int hideFloatingIconId;
    private String area;
    private PopItemClickListener listener;

    private ArrayList<FloatItemBean> beans;

    /** Visible display frame of the activity window, in pixels. */
    private final Rect mVisibleFrame = new Rect();


    /**
     * Delay in milliseconds (5000) before the button is tucked or the popup is dismissed.
     */
    private static final int HIDE_TIME = 5 * 1000;

    private FloatingWindowManager() {
    }

    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatingWindowManager();
        }
        return instance;
    }

    public boolean isInitialized() {
        return activity != null && floatBtn != null;
    }

    /**
     * 初始化悬浮球
     */
    public void initFloatingView(final Activity activity, final int x, final int y, PopItemClickListener listener) {
        // The activity is replaced even when the manager is already initialized, so later
        // broadcasts and icon decoding use the newest activity; everything below runs only once
        // until windowManagerFinish.
        this.activity = activity;
        if (mWindowManager != null) {
            return;
        }
        this.listener = listener;
        updateVisibleFrameRect();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

        statusBarHeight = getStatusHeight(activity);

        mWindowManager = activity.getWindowManager();
        floatBtn = new FloatingBtn(activity);
        floatBtn.setClickable(true);

        // Example: a portrait screen 1920 pixels high with no custom scale gives logoSize =
        // (int)(1920 * 0.06) = 115; a landscape screen 1080 high gives (int)(1080 * 0.1) = 108.
        if (ResourceUtil.isPortrait(activity)) {
            if (iconPScale != -1) {
                logoSize = (int) (screenHeight * iconPScale);
            } else {
                logoSize = (int) (screenHeight * 0.06);
            }
        } else {
            if (iconLScale != -1) {
                logoSize = (int) (screenHeight * iconLScale);
            } else {
                logoSize = (int) (screenHeight * 0.1);
            }
        }

        setListener();

        // The area set through setArea chooses which pair of drawable names (normal and hidden
        // icon) is resolved, so setArea must be called before this method.
        if (AreaUtil.isEfunPlatForm(area)) {
            floatingIconId = this.activity.getResources().getIdentifier("efun_floating_logo_icon", "drawable", this
                    .activity.getPackageName());
            hideFloatingIconId = this.activity.getResources().getIdentifier("efun_floating_logo_icon_hide", "drawable",
                    this.activity.getPackageName());
        } else {
            floatingIconId = this.activity.getResources().getIdentifier("epd_floating_logo_icon", "drawable", this
                    .activity.getPackageName());
            hideFloatingIconId = this.activity.getResources().getIdentifier("epd_floating_logo_icon_hide", "drawable",
                    this.activity.getPackageName());
        }
        Bitmap bmp = BitmapFactory.decodeResource(this.activity.getResources(), floatingIconId);
        BitmapDrawable dr = new BitmapDrawable(bmp);
        floatBtn.setBackgroundDrawable(dr);

        // x is kept within the visible frame, so a button put at the right edge shows whole; y is
        // used as given.
        mWindowParams = getCircleButtonParams(x < mVisibleFrame.left ? mVisibleFrame.left : Math.min(x, mVisibleFrame.right - logoSize), y);
        // Example: with screenWidth 1080 and x clamped to 965, isRight is true and a later tuck
        // goes to the right edge.
        isRight = mWindowParams.x > screenWidth / 2;

        // The popup is prepared before the button is added, but only if setFloatItems supplied
        // items.
        popWindowInit(this.activity, logoSize);
        mWindowManager.addView(floatBtn, mWindowParams);

        //启动自动化的悬浮球，发送消息
        if (buttonHandler == null) {
            buttonHandler = new ButtonHandler(this);
        }
        // Starts the first countdown; a button left alone for HIDE_TIME is tucked.
        sendHideFloatingMessage();
    }

    /** Update {@link #mVisibleFrame} based on current window and root view size. */
    private void updateVisibleFrameRect() {
        // Fills mVisibleFrame with the part of the screen the decor view can draw in; all
        // horizontal clamping and snapping reads it.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mVisibleFrame);
        // Get the application window's visible bounds from the root view.
        final Rect appRect = new Rect();
        activity.getWindow().getDecorView().getLocalVisibleRect(appRect);

        // Shift the visible frame left when it extends past the window's right edge.
        final int measuredWidthPadding = mVisibleFrame.right - appRect.right;
        // Both edges move together, so the width is kept; if the left edge has less room than the
        // overshoot, the frame is left as it is.
        if (measuredWidthPadding > 0 && mVisibleFrame.left >= measuredWidthPadding) {
            mVisibleFrame.right -= measuredWidthPadding;
            mVisibleFrame.left -= measuredWidthPadding;
        }
    }

    private void setListener() {
        // The order matters: showFloatingButton restores the full icon and edge position first,
        // then the button is hidden and the popup shown; popWindowShow's timer also clears any
        // pending tuck.
        floatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ignored) {
                Log.i("platform", "floatItemClick");
                if (listener == null) {
                    Toast.makeText(activity, "please call setPopItemClickListener method first!", Toast
                            .LENGTH_SHORT).show();
                }
                showFloatingButton();
                windowManagerStop();
                popWindowShow(activity, logoSize);
                closeVideo();
            }
        });

        floatBtn.setOnEfunMoveListener(new ViewMoveListener() {
            @Override
            public void move(FloatingBtn v, int x, int y) {
                // x and y are added to the current position, so they act as offsets from the last
                // layout.
                int ex = mWindowParams.x + x;
                int ey = mWindowParams.y + y;

                int halfLogo = logoSize / 2;
                // The clamp lets at most half the button leave the frame; e.g. frame left 0,
                // logoSize 115, halfLogo 57: ex = -80 gives x = -57.
                if (ex < mVisibleFrame.left - halfLogo) {  //限制X
                    mWindowParams.x = mVisibleFrame.left - halfLogo;
                } else if (ex > mVisibleFrame.right - halfLogo) {
                    mWindowParams.x = mVisibleFrame.right - halfLogo;
                } else {
                    mWindowParams.x = ex;
                }

                // Vertically the button may overlap the status bar by half its size and leave the
                // bottom of the screen by half.
                if (ey < statusBarHeight - halfLogo) {  //限制Y
                    mWindowParams.y = statusBarHeight - halfLogo;
                } else if (ey > screenHeight - halfLogo) {
                    mWindowParams.y = screenHeight - halfLogo;
                } else {
                    mWindowParams.y = ey;
                }

                mWindowManager.updateViewLayout(v, mWindowParams);

            }

            @Override
            public void start(FloatingBtn v, int x, int y) {
                // Dragging starts from a fresh frame and full icon; the pending tuck is cancelled
                // so it cannot fire mid-drag, and isFloatingHide is cleared so a later hide still
                // applies.
                updateVisibleFrameRect();
                Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), floatingIconId);
                BitmapDrawable dr = new BitmapDrawable(bmp);
                dr.setAlpha(255);
                floatBtn.setBackgroundDrawable(dr);
                isFloatingHide = false;
                cancelFloatingMessage();
            }

            @Override
            public void end(FloatingBtn v, int x, int y) {
                Log.i("platform", "floatIcon imageview end move:x=" + x + " ,y=" + y);
                //超过一半显示到右边,否则显示到左边
                if (x < screenWidth / 2) {
                    mWindowParams.x = mVisibleFrame.left;
                } else {
                    mWindowParams.x = mVisibleFrame.right - logoSize;
                }

                // Unlike during the drag, the resting y keeps the whole button between the status
                // bar and the bottom of the screen.
                if (y < statusBarHeight) {
                    mWindowParams.y = statusBarHeight;
                } else if (y > screenHeight - logoSize) {
                    mWindowParams.y = screenHeight - logoSize;
                } else {
                    mWindowParams.y = y;
                }

                mWindowManager.updateViewLayout(v, mWindowParams);
                // Releasing restarts the countdown, and isRight is recomputed from the snapped
                // position for the next tuck.
                sendHideFloatingMessage(); //5s后隐藏
                isRight = mWindowParams.x > screenWidth / 2;
            }
        });

    }

    /**
     * With LEFT | TOP gravity, x and y are pixel offsets from the top-left corner; the width and
     * height are both logoSize, so the button is square.
     */
    private WindowManager.LayoutParams getCircleButtonParams(int x, int y) {
        // Set type and TouchModel
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.x = x;
        params.y = y;
        params.width = logoSize;
        params.height = logoSize;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;

        // FLAG_LAYOUT_NO_LIMITS allows the half-off-screen tucked position; the not-focusable and
        // not-touch-modal flags leave key input and outside touches to the activity.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams
                .FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return params;
    }

    /**
     * The popup is built lazily and only when items exist; otherwise popWindow stays null.
     */
    private void popWindowInit(Activity activity, int iconSize) {
        if (popWindow == null && beans != null) {
            popWindow = new FunctionViewGroup(activity, beans, area);
        }

        // createPop runs only when the popup reports that it must be created or created again.
        if (popWindow != null && (popWindow.isMustCreate() || popWindow.isCreatedAgain())) {
            popWindow.createPop(iconSize, listener, mWindowManager);
        }

    }

    private void popWindowShow(Activity context, int iconSize) {

        if (popWindow == null && beans != null) {
            popWindow = new FunctionViewGroup(context, beans, area);
        }

        if (popWindow != null) {
            if (popWindow.isMustCreate() || popWindow.isCreatedAgain()) {
                popWindow.createPop(iconSize, listener, mWindowManager);
            }

            // reCreatePop runs on every show and is given the current listener, so a listener set
            // after initialization is still used.
            popWindow.reCreatePop(listener);

            popWindow.showPop(mWindowManager);

            // This replaces the pending tuck message, so the popup, not the button, is timed while
            // it is open.
            sendHidePopupMessage();
        } else {
            // No items, no popup: the button the click hid comes back.
            windowManagerRestart(context);
        }
    }

    /**
     * 移除悬浮球
     *
     */
    public void windowManagerFinish() {
        try {
            if (mWindowManager != null) {
                if (floatBtn != null) {
                    mWindowManager.removeViewImmediate(floatBtn);
                }
                // The popup view is removed only when it is attached, so finishing with a closed
                // popup does not try to remove a view that is not in the window.
                if (popWindow != null && popWindow.getPw() != null && popWindow.getPw().isAttachedToWindow()) {
                    popWindow.popDismiss();
                    popWindow.getPw().removeAllViews();
                    mWindowManager.removeViewImmediate(popWindow.getPw());
                }
            }

            // 置空
            mWindowManager = null;
            // Clearing these fields lets initFloatingView run again, and clearing instance makes
            // getInstance return a new manager; any exception in this method is swallowed.
            floatBtn = null;
            if (instance != null) {
                instance = null;
            }
            closeVideo();
        } catch (Exception ignored) {

        }
    }

    /**
     * 关闭视频的操作
     */
    private void closeVideo() {
        // Sends a broadcast with action "video_close" through the current activity; receivers are
        // registered elsewhere.
        Intent closeVideoIntent = new Intent();
        closeVideoIntent.setAction("video_close");
        activity.sendBroadcast(closeVideoIntent);
    }

    /**
     * 悬浮球隐藏
     */
    public void windowManagerStop() {
        // GONE keeps the button out of layout and touch, and allowMove(false) stops dragging while
        // the popup is in use.
        if (floatBtn != null) {
            floatBtn.setVisibility(View.GONE);
            floatBtn.allowMove(false);
        }

        if (popWindow != null) {
            popWindow.popDismiss();
        }
    }

    public void windowManagerRestart(Context context) {
        if (floatBtn != null) {
            floatBtn.setVisibility(View.VISIBLE);
            floatBtn.allowMove(true);
            // Goes through getInstance, which is this object while the manager is initialized, to
            // start a new tuck countdown.
            FloatingWindowManager.getInstance().sendHideFloatingMessage();
        }
    }

    // 设置popwindow item点击事件监听器，供外部调用
    public void setPopItemClickListener(PopItemClickListener listener) {
        this.listener = listener;
    }

    public void setFloatItems(ArrayList<FloatItemBean> d) {
        this.beans = d;
    }

    // 设置平台信息，供外部调用
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * 设置悬浮球大小
     *
     * @param iconPScale 值在 ( 0 , 1 )
     */
    public void setIconPScale(float iconPScale) {
        // Values outside (0, 1) are ignored; the scale only affects logoSize if it is set before
        // initFloatingView.
        if (iconPScale > 0 && iconPScale < 1) {
            this.iconPScale = iconPScale;
        }
    }

    /**
     * 设置悬浮球大小
     *
     * @param iconLScale 值在 ( 0 , 1 )
     */
    public void setIconLScale(float iconLScale) {
        if (iconLScale > 0 && iconLScale < 1) {
            this.iconLScale = iconLScale;
        }
    }

    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        try {
            // Reads the status bar dimension id from the platform's internal resource class by
            // reflection and converts it to pixels; any failure leaves the result at 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = null;
            if (clazz != null) {
                object = clazz.newInstance();
            }
            int height = 0;
            if (object != null) {
                height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            }
            if (height != 0) {
                statusHeight = context.getResources().getDimensionPixelSize(height);
            }
        } catch (Exception e) {
            Log.d("efun", "Status height is not get!");
        }
        Log.d("efun", "Status height" + statusHeight);
        return statusHeight;
    }


    /**
     * Runs the delayed hide actions on the thread whose looper it was created with; the what codes
     * pick which action runs.
     */
    private static class ButtonHandler
            extends Handler {
        private static final int HIDE_POPUP_WINDOW = 1; //隐藏popwindow
        private static final int HIDE_FLOATING_BUTTON = 2; //隐藏悬浮球

        /**
         * A weak reference, so queued messages do not keep the manager alive after
         * windowManagerFinish drops it.
         */
        private final WeakReference<FloatingWindowManager> mFloatingWindowManager;

        public ButtonHandler(FloatingWindowManager manager) {
            this.mFloatingWindowManager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FloatingWindowManager manager = this.mFloatingWindowManager.get();

            if (manager != null) {
                if (msg.what == HIDE_POPUP_WINDOW) {
                    manager.hidePopupWindow();
                } else if (msg.what == HIDE_FLOATING_BUTTON) {
                    manager.hideFloatingButton();
                }

            } else {
                Log.e("platform", "manager is null ");
            }
        }
    }

    // 隐藏popupwindow
    public void hidePopupWindow() {
        if (popWindow != null) {
            popWindow.autoDismiss();
        }
    }

    //隐藏悬浮球
    public void hideFloatingButton() {
        // Example of tucking: frame right 1080 and logoSize 115 give x = 1080 - 57 = 1023, so half
        // the button is off the screen.
        if (isFloatingHide) {
            return;
        }
        Log.e("TAG", "hideFloatingButton===悬浮按钮隐藏");
        isFloatingHide = true;

        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), hideFloatingIconId);
        BitmapDrawable dr = new BitmapDrawable(bitmap);
        dr.setAlpha(100);

        if (floatBtn != null) {
            floatBtn.setBackgroundDrawable(dr);
        }

        if (isRight) {
            mWindowParams.x = mVisibleFrame.right - logoSize / 2;
        } else {
            mWindowParams.x = mVisibleFrame.left - logoSize / 2;
        }
        if (mWindowManager != null && floatBtn != null) {
            mWindowManager.updateViewLayout(floatBtn, mWindowParams);
        }
    }

    //显示悬浮球
    public void showFloatingButton() {
        if (!isFloatingHide) {
            return;
        }
        Log.e("TAG", "showFloatingButton===悬浮按钮显示");
        isFloatingHide = false;

        // Reverses the tuck: the full-alpha icon, and the right position becomes 1080 - 115 = 965
        // in the same example.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), floatingIconId);
        BitmapDrawable dr = new BitmapDrawable(bitmap);
        dr.setAlpha(255);
        floatBtn.setBackgroundDrawable(dr);

        //超过一半显示到右边，否则就到左边
        if (isRight) {
            mWindowParams.x = mVisibleFrame.right - logoSize;
        } else {
            mWindowParams.x = mVisibleFrame.left;
        }

        mWindowManager.updateViewLayout(floatBtn, mWindowParams);
    }

    //发送消息
    public void sendHidePopupMessage() {
        // Clearing with null removes every pending message, so this also cancels a queued tuck.
        buttonHandler.removeCallbacksAndMessages(null);
        buttonHandler.sendEmptyMessageDelayed(ButtonHandler.HIDE_POPUP_WINDOW, HIDE_TIME);
    }

    public void sendHideFloatingMessage() {
        buttonHandler.removeCallbacksAndMessages(null);
        buttonHandler.sendEmptyMessageDelayed(ButtonHandler.HIDE_FLOATING_BUTTON, HIDE_TIME);
        Log.e("TAG", "发送消息");
    }

    /**
     * Called when a drag starts, so neither hide can fire until a new message is sent.
     */
    private void cancelFloatingMessage() {
        buttonHandler.removeCallbacksAndMessages(null);
        Log.e("TAG", "移除消息");
    }

}
