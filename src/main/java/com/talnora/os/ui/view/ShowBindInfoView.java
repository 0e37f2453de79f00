/*
 * Shows a binding reminder text with a contact-support button beneath it inside the inherited
 * centerContainer. initView creates the text before the button, which fixes their order.
 * getBottomBtnList supplies a fresh help-center button on each call.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ShowBindInfoView extends BaseRelativeLayout {
	/**
	 * 提示信息
	 */
	private TextView tvInfo;
	/**
	 * 联系客服
	 */
	private BaseButton btnCS;
    
    /**
     * isCustomize is passed straight to the base class.
     */
    public ShowBindInfoView(Context context, boolean isCustomize) {
        super(context, isCustomize);
    }

    @Override
    public void initView() {
        // The button width is the screen width times the BUTTON_PROBLEM ratio at index. Its height
        // is that width times the ratio at index + 2.
        int buttonWidth = (int)(mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
        int buttonHeight = (int)(buttonWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
        
        tvInfo = new TextView(mContext);
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.8 * mTextSize));
        Resources resources = getResources();
        tvInfo.setTextColor(resources.getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_help_center")));
        // Both format specifiers are filled with the same fixed literal. getTvInfo lets callers
        // replace the text afterwards.
        String formatString = String.format(getString("bind_remind"), "xxxxxxx", "xxxxxxx");
        tvInfo.setText(formatString);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llParams.topMargin = (int)(0.5 * mTextSize);
        // The side margins are one mTextSize in portrait and five in landscape, e.g. 40 or 200 px
        // for an mTextSize of 40.
        if (isPortrait) {
            llParams.leftMargin = (int)mTextSize;
            llParams.rightMargin = (int)mTextSize;
        } else {
            llParams.leftMargin = (int)(5.0F * mTextSize);
            llParams.rightMargin = (int)(5.0F * mTextSize);
        }
        centerContainer.addView(tvInfo, llParams);
        
        
        btnCS = new BaseButton(mContext, false, true);
        // The text color sign is fixed at 7 and does not depend on the constructor argument.
        btnCS.setTextColorSign(7);
        btnCS.getTv().setText(getString("btn_contact_cs"));
        LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        llParams2.topMargin = (int)(0.5 * mTextSize);
        centerContainer.addView(btnCS, llParams2);
    }

    
    public TextView getTvInfo() {
        return tvInfo;
    }

    
    public BaseButton getBtnCS() {
        return btnCS;
    }


    @Override
    public List<BaseButton> getBottomBtnList() {
        List<BaseButton> list = new ArrayList<BaseButton>();
        // The button is built fresh per call and not stored, so the caller must work with the
        // returned list.
        BaseButton faq = new BaseButton(mContext, true, false);
        String text = getString("user_help_center");
        faq.getTv().setText(text);
        list.add(faq);
        return list;
    }
}
