/*
 * A horizontal, centred button made of an optional background, an optional icon ImageView and a
 * bold TextView, with a press effect that shrinks it slightly. The two constructor flags choose
 * the parts once, while initView runs. The three layouts are text only, background and text, or
 * background, icon and text when both flags are false. The label colour starts as ui_btn_problem
 * and can be switched by a numeric sign. Sizes derive from the screen width and the QUESTION_MARK
 * ratios, so label and icon scale together.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

public class BaseButton extends LinearLayout{

    private ImageView iv;
    private TextView tv;
    private Context mContext;

    /**
     * These flags are read only during construction. Changing them later through the setters does
     * not add or remove any views.
     */
    private boolean onlyText;
    private boolean textAndbackground;

    public BaseButton(Context context, boolean onlyText, boolean textAndBackground) {
        super(context);
        this.onlyText = onlyText;
        this.textAndbackground = textAndBackground;
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Index 0 picks the landscape entries of QUESTION_MARK and 1 the portrait ones; index + 2
        // holds the height-to-width ratio.
        int index = 0;
        if(EfunUIHelper.getInstance(context).isPortrait()){
            index = 1;
        }
        int width = (int) (EfunUIHelper.getInstance(context).getPxWidth() * Constants.ViewSize.QUESTION_MARK[index]);
        int high = (int) (width * Constants.ViewSize.QUESTION_MARK[index + 2]);

        if (!onlyText) {// 背景图
            setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context,"efun_ui_btn_bg"));
        }
        // iv exists only when both flags are false; in the other two modes getIv returns null.
        if (!onlyText && !textAndbackground) {// 问号图标
            iv = new ImageView(context);
            LayoutParams params = new LayoutParams(width, high);
            params.leftMargin = (int) (width * 0.3);
            addView(iv, params);
        }

        // 文本
        tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // The label size is 0.8 of the icon width, in raw pixels; e.g. a 50 px icon width gives 40
        // px text.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (width * 0.8));
        tv.getPaint().setFakeBoldText(true);
        tv.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_btn_problem")));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (!onlyText && !textAndbackground) {
            params.rightMargin = (int) (width * 0.5);
            params.leftMargin = (int) (width * 0.2);
        }
        addView(tv, params);
    }

    /**
     * Signs 1, 4 and 7 pick their own colours. Sign 10 and every other value fall back to the
     * ui_btn_problem colour that initView already sets.
     */
    public void setTextColorSign(int sign){
        switch (sign) {
            case 1:
                tv.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_btn_phone_login")));
                break;
            case 4:
                tv.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_btn_efun_login")));
                break;
            case 7:
                tv.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_btn_help_center")));
                break;
            case 10:
            default:
                tv.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_btn_problem")));
                break;
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shrinks to 95% on press and restores full size on release or cancel, only while enabled.
        // super.onTouchEvent still runs in all cases, so click listeners keep working.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:{
                    setScaleX(0.95f);
                    setScaleY(0.95f);
                }break;
                case MotionEvent.ACTION_UP:{
                    setScaleX(1.00f);
                    setScaleY(1.00f);
                }break;
                case MotionEvent.ACTION_CANCEL:{
                    setScaleX(1.00f);
                    setScaleY(1.00f);
                }break;
            }
        }
        return super.onTouchEvent(event);
    }

    public ImageView getIv() {
        return iv;
    }

    public TextView getTv() {
        return tv;
    }

    public boolean isOnlyText() {
        return onlyText;
    }

    public void setOnlyText(boolean onlyText) {
        this.onlyText = onlyText;
    }

    public boolean isTextAndbackground() {
        return textAndbackground;
    }

    public void setTextAndbackground(boolean textAndbackground) {
        this.textAndbackground = textAndbackground;
    }
}
