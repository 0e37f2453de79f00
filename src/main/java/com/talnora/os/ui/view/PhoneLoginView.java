/*
 * Builds a phone login form with a country-code spinner, a phone number field, a password field
 * and a next button, added in that order to the inherited centerContainer. initView first calls
 * addVercodeAndPhoneNumber, so the spinner row ends up above the password field and button. The
 * fields are reached through the getters after initView has run. getBottomBtnList supplies a fresh
 * help-center button on every call.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.ui.view.base.BaseSpinner;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class PhoneLoginView extends BaseRelativeLayout {
	/**
	 * 国家代码
	 */
	private BaseSpinner spinner;
	/**
	 * 手机号码
	 */
	private BaseEditText etPhoneNumber;
	/**
	 * 输入密码
	 */
	private BasePasswordEditText etPassword;
	/**
	 * 下一步
	 */
	private BaseButton btnNext;
	
	/**
	 * No sign is passed, so the style codes below are chosen by isPortrait instead.
	 */
	public PhoneLoginView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Each table gives a width ratio at index and a height ratio at index + 2. The password
        // field takes the BUTTON_PASSWORD_RETRIEVAL sizes and the next button takes the
        // BUTTON_PROBLEM sizes.
        int problemBtnWidth = (int)(mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
        int problemBtnHeight = (int)(problemBtnWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
        int find_paasword_btn_width = (int)(mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
        int find_paasword_btn_height = (int)(find_paasword_btn_width * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]);

        // 增加账号输入框及下拉框
        addVercodeAndPhoneNumber();
        
        // 增加密码输入框
        if (isPortrait) {
            // The password field uses style code 9 in portrait and 8 in landscape. The spinner in
            // addVercodeAndPhoneNumber uses the reverse pairing.
            etPassword = new BasePasswordEditText(mContext, 9);
        } else {
            etPassword = new BasePasswordEditText(mContext, 8);
        }
        String hintSgtring = getString("hint_password");
        etPassword.getEt().setHint(hintSgtring);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(find_paasword_btn_width, find_paasword_btn_height);
        editParams.topMargin = (int)(0.5 * mTextSize);
        centerContainer.addView(etPassword, editParams);
        
        // 增加下一步
        btnNext = new BaseButton(mContext, false, true);
        // The text color sign is fixed at 7 here and does not depend on any sign value.
        btnNext.setTextColorSign(7);
        String nextString = getString("btn_next");
        btnNext.getTv().setText(nextString);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(problemBtnWidth, problemBtnHeight);
        buttonParams.topMargin = (int)(0.5 * mTextSize);
        centerContainer.addView(btnNext, buttonParams);
    }

    
    /**
     * 国家区号和输入框
     */
    private void addVercodeAndPhoneNumber() {
        int spinner_width = (int)(mScreenWidth * Constants.ViewSize.SPINNER_COUNTRY_CODE[index]);
        int spinner_height = (int)(spinner_width * Constants.ViewSize.SPINNER_COUNTRY_CODE[index + 2]);
        int edittext_width = (int)(mScreenWidth * Constants.ViewSize.INPUTVIEW_PHONE_NUMNER[index]);
        int edittext_height = (int)(edittext_width * Constants.ViewSize.INPUTVIEW_PHONE_NUMNER[index + 2]);

        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams llViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(edittext_width, edittext_height);
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(spinner_width, spinner_height);

        // Portrait stacks the spinner over the number field with a 0.5 × mTextSize gap and pushes
        // the row down by 5 × mTextSize, e.g. 200 px for an mTextSize of 40. Landscape sets them
        // side by side with a 0.5 × mTextSize left gap and only a 0.5 × mTextSize top margin.
        if (isPortrait) {
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            editParams.topMargin = (int)(0.5 * mTextSize);
            llViewParams.topMargin = (int)(5.0F * mTextSize);
            spinner = new BaseSpinner(mContext, 8);
        } else {
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            editParams.leftMargin = (int)(0.5 * mTextSize);
            llViewParams.topMargin = (int)(0.5 * mTextSize);
            spinner = new BaseSpinner(mContext, 9);
        }

        String choiceAreaString = getString("choice_area");
        spinner.getEtCountryCode().setHint(choiceAreaString);
        linearLayout.addView(spinner, spinnerParams);

        etPhoneNumber = new BaseEditText(mContext, 9);
        // TYPE_CLASS_PHONE makes the soft keyboard offer phone-number entry.
        etPhoneNumber.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        String hintString = getString("hint_phone_number");
        etPhoneNumber.getEditText().setHint(hintString);
        
        linearLayout.addView(etPhoneNumber, editParams);
        // The row is added before initView adds the password field, which keeps the row first in
        // centerContainer.
        centerContainer.addView(linearLayout, llViewParams);
    }

    
    public BaseSpinner getSpinner() {
        return spinner;
    }

    
    /**
     * This requires initView to have run, since etPhoneNumber is created there.
     */
    public EditText getEtPhoneNumber() {
        return etPhoneNumber.getEditText();
    }

    
    public EditText getEtPassword() {
        return etPassword.getEt();
    }

    
    public BaseButton getBtnNext() {
        return btnNext;
    }

    @Override
    public List<BaseButton> getBottomBtnList() {
        List<BaseButton> list = new ArrayList<BaseButton>();
        // The button is built fresh on every call and not kept in a field, so click handling must
        // be attached through the returned list.
        BaseButton faq = new BaseButton(mContext, true, false);
        String faqString = getString("user_help_center");
        faq.getTv().setText(faqString);
        // 底部常见问题
        list.add(faq);
        return list;
    }
    
}
