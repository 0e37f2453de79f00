/*
 * Abstract base for full-screen panels. It reads the screen size and orientation, derives a text
 * size and a portrait/landscape index, and centres a vertical container whose size and background
 * image come from the BACKGROUND ratios. Subclasses fill the container in initView, which this
 * constructor runs before any subclass constructor body. getString resolves language-prefixed
 * string resources for them.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.BitmapUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

public abstract class BaseLinearLayout extends LinearLayout {
    protected Context mContext;
    protected LinearLayout container;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected int containerWidth;
    protected int containerHeight;
    protected EfunUIHelper efunUIHelper;
    protected boolean isPortrait;
    protected int index;
    /**
     * Static, so every instance shares one value; each new panel overwrites it with the value for
     * the current screen.
     */
    public static float mTextSize;
    protected String language;


    public BaseLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public abstract void initView();

    private void init(Context context) {
        mContext = context;
        efunUIHelper = EfunUIHelper.getInstance(mContext);

        mScreenWidth = efunUIHelper.getPxWidth();
        mScreenHeight = efunUIHelper.getPxHeight();
        isPortrait = efunUIHelper.isPortrait();

        language = EfunResConfiguration.getSDKLanguage(mContext).toLowerCase();
        // Text size is 4% of the width in portrait and of the height in landscape; e.g. 1080 px
        // gives 43.2. index is 1 in portrait and 0 in landscape, used to pick entries from the
        // Constants arrays.
        if (isPortrait) {
            mTextSize = mScreenWidth * 0.04f;
            index = 1;
        } else {
            index = 0;
            mTextSize = mScreenHeight * 0.04f;
        }

        setGravity(Gravity.CENTER);

        String prePortraitName[] = {"landscape","portrait"};

        container = new LinearLayout(mContext);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(VERTICAL);
        containerWidth = (int) (mScreenWidth * Constants.ViewSize.BACKGROUND[index]);
        // Width is a screen-width fraction from BACKGROUND[index], and height applies the ratio at
        // index + 2. The background bitmap is created at exactly that size from
        // efun_ui_bg_landscape or efun_ui_bg_portrait.
        containerHeight = (int) (containerWidth * Constants.ViewSize.BACKGROUND[index + 2]);
        container.setBackgroundDrawable(BitmapUtil.createDrawable(mContext,"efun_ui_bg_" + prePortraitName[index], containerWidth, containerHeight));
        LayoutParams params = new LayoutParams(containerWidth, containerHeight);
        addView(container, params);

        // Called last, so the container and all sizes are ready. Subclass field initializers run
        // only afterwards, so any subclass field set in initView must not have an initializer of
        // its own.
        initView();
    }

    public String getString(String key){
        // Looks up language + "_" + key, e.g. en_btn_ok for language en. With no language set, it
        // logs an error and returns an empty string.
        if (!TextUtils.isEmpty(language)) {
            String uselanguage = language + "_" + key;
            return EfunResourceUtil.findStringByName(mContext, uselanguage);
        } else {
            EfunLogUtil.logE("sdk has not set the value of language,please check it!");
            return "";
        }
    }

    public int getDrawable(String name){
        return EfunResourceUtil.findDrawableIdByName(mContext, name);
    }
}
