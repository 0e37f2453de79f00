/*
 * Builds a screen that shows a device UUID line and a copy button, stacked in the inherited
 * centerContainer, and supplies a single help-centre button for the bottom row through
 * getBottomBtnList. initView and getBottomBtnList override hooks of the base layout. The getters
 * hand the created views out so other code can change their text or attach click handling.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示uuid的界面
 */
public class ShowUUIDView extends BaseRelativeLayout {

    private TextView tvUUID;
    private TextView tvUsage;
    private BaseButton btnCopy;

    public ShowUUIDView(Context context) {
        super(context);
    }

    @Override
    public void initView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins scale with the inherited mTextSize, so spacing keeps its proportion across
        // screens. The triple side margins keep the UUID text away from the container edges.
        params.topMargin = (int) (mTextSize * 0.8);
        params.leftMargin = (int) (mTextSize * 3);
        params.rightMargin = (int) (mTextSize * 3);
        tvUUID = getTextView();
        // The localized device_uuid pattern needs one string format slot. It is filled here with a
        // fixed text, and the TextView stays reachable through getTvUUID so that text can be
        // changed.
        String uuidText = String.format(getString("device_uuid"), "xxxxxxxx");
        tvUUID.setText(uuidText);
        centerContainer.addView(tvUUID, params);

        // Width is a fraction of the screen width taken from BUTTON_PROBLEM[index], and height is
        // that width times the ratio at index + 2, so the array must hold at least index + 3
        // entries.
        int buttonWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
        int buttonHigh = (int) (buttonWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
        btnCopy = new BaseButton(mContext, false, true);
        // Sign 7 gives the copy label the help-centre text colour, the same colour getTextView
        // uses for the UUID line.
        btnCopy.setTextColorSign(7);
        btnCopy.getTv().setText(getString("copy_uuid"));
        params = new LinearLayout.LayoutParams(buttonWidth, buttonHigh);
        params.topMargin = (int) (mTextSize * 0.8);
        centerContainer.addView(btnCopy, params);
    }

    public TextView getTvUUID() {
        return tvUUID;
    }

    public TextView getTvUsage() {
        return tvUsage;
    }

    public BaseButton getBtnCopy() {
        return btnCopy;
    }

    /**
     * Creates the small-text style for the UUID line: help-centre colour and 0.8 times mTextSize.
     * The size is set in raw pixels, so it is not scaled again by density or the system font
     * setting.
     */
    private TextView getTextView() {
        TextView textView = new TextView(mContext);
        textView.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_btn_help_center")));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
        return textView;
    }

    @Override
    public List<BaseButton> getBottomBtnList() {
        // A fresh list with one text-only button is built on each call, so repeated calls return
        // distinct button objects.
        List<BaseButton> list = new ArrayList<BaseButton>();
        BaseButton button = new BaseButton(mContext, true, false);
        button.getTv().setText(getString("user_help_center"));
        list.add(button);
        return list;
    }
}
