/*
 * Builds the phone-number step that requests a code: a country-code spinner, a phone field and a
 * next button. sign selects the widget variants and which bottom button appears. initView measures
 * each widget from the screen width, then either stacks all three in portrait or puts the spinner
 * and field side by side above the button in landscape. The builders read sign, so they depend on
 * the base constructor having stored it.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.ui.view.base.BaseSpinner;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入手机请求验证码界面
 */
public class EnterPhoneAccountView extends BaseRelativeLayout {

	/**
	 * 选择区号spinner
	 */
	private BaseSpinner spinner;
	/**
	 * 填写手机号
	 */
	private BaseEditText etPhoneNumber;
	/**
	 * 下一步按钮
	 */
	private BaseButton btnNext;
	/**
	 * 问题按钮
	 */
	private BaseButton btnProblem;

	public EnterPhoneAccountView(Context context, int sign) {
		super(context, sign);
	}
	
	/**
	 * uid goes only to the base class, and nothing in this view reads it.
	 */
	public EnterPhoneAccountView(Context context, int sign, String uid) {
		super(context, sign, uid);
	}

	@Override
	public void initView() {
		// Each width is mScreenWidth times the entry at index, and each height is that width times
		// the entry at index + 2. For example, 1080 with ratios 0.3 and 0.4 gives 324 by 129.
		int sw = (int) (mScreenWidth * Constants.ViewSize.SPINNER_COUNTRY_CODE[index]);
		int sh = (int) (sw * Constants.ViewSize.SPINNER_COUNTRY_CODE[index + 2]);
		
		int ew = (int) (mScreenWidth * Constants.ViewSize.INPUTVIEW_PHONE_NUMNER[index]);
		int eh = (int) (ew * Constants.ViewSize.INPUTVIEW_PHONE_NUMNER[index + 2]);
		
		int bw = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
		int bh = (int) (bw * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
		if (isPortrait) {
			// Sign 1 passes 2 to the spinner constructor in portrait and 3 in landscape; any other
			// sign passes 8 and 9.
			if (sign == 1) {
				spinner = new BaseSpinner(mContext,2);
			}else {
				spinner = new BaseSpinner(mContext,8);
			}
			spinner.getEtCountryCode().setHint(getString("choice_area"));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sw, sh);
			lp.topMargin = (int) (mTextSize * 6);
			centerContainer.addView(spinner,lp);
			etPhoneNumber = newEtPhoneNumber(ew,eh);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ew, eh);
			// mTextSize is truncated to an int before scaling, so an mTextSize of 41.9 gives 32
			// here instead of 33.
			lp1.topMargin = (int) ((int) mTextSize * 0.8);
			centerContainer.addView(etPhoneNumber,lp1);
			btnNext = newBtnNext();
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(bw, bh);
			lp2.topMargin = (int) (mTextSize * 0.9);
			centerContainer.addView(btnNext,lp2);
		}else {
			// Landscape wraps the spinner and field in a horizontal row inside centerContainer.
			// They are vertically centred against each other with half a text height between them,
			// and the button sits two text heights below.
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = (int) (mTextSize);
			centerContainer.addView(layout,lp);
			if (sign == 1) {
				spinner = new BaseSpinner(mContext,3);
			}else {
				spinner = new BaseSpinner(mContext,9);
			}
		    spinner.getEtCountryCode().setHint(getString("choice_area"));
		    // Landscape also shrinks the spinner text to 0.8 of mTextSize in pixels.
		    spinner.getEtCountryCode().setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(sw, sh);
			lp1.gravity = Gravity.CENTER_VERTICAL;
			layout.addView(spinner,lp1);
			etPhoneNumber = newEtPhoneNumber(ew,eh);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ew, eh);
			lp2.leftMargin = (int) (mTextSize * 0.5);
			lp2.gravity = Gravity.CENTER_VERTICAL;
			layout.addView(etPhoneNumber,lp2);
			btnNext = newBtnNext();
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(bw, bh);
			lp3.topMargin = (int) (mTextSize * 2);
			centerContainer.addView(btnNext,lp3);
		}
	}
	/**
	 * 生成下一步按钮
	 */
	private BaseButton newBtnNext() {
		BaseButton btnNext = new BaseButton(mContext,false,true);
		//设置文本颜色类型
		btnNext.setTextColorSign(sign);
		btnNext.getTv().setText(getString("btn_next"));
		btnNext.setTextAndbackground(true);
		return btnNext;
	}
	/**
	 * 生成填写手机号
	 * @param w 输入框宽
	 * @param h 输入框高
	 */
	private BaseEditText newEtPhoneNumber(int w,int h) {
		BaseEditText etPhoneNumber;
		// Sign 7 passes 9 to the field constructor and any other sign passes 3. The phone input
		// type brings up a phone-number keypad.
		if (sign == 7) {
			etPhoneNumber = new BaseEditText(mContext,9);
		}else {
			etPhoneNumber = new BaseEditText(mContext,3);
		}
		etPhoneNumber.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		etPhoneNumber.getEditText().setHint(getString("hint_phone_number"));
		return etPhoneNumber;
	}
	public BaseSpinner getSpinner() {
		return spinner;
	}
	public BaseButton getBtnNext() {
		return btnNext;
	}
	public EditText getEtPhoneNumber() {
		return etPhoneNumber.getEditText();
	}
	/**
	 * Returns null until getBottomBtnList has assigned btnProblem.
	 */
	public BaseButton getBtnProblem() {
		return btnProblem;
	}
	@Override
	public List<BaseButton> getBottomBtnList() {
		List<BaseButton> list = new ArrayList<BaseButton>();
		btnProblem = new BaseButton(mContext,false,false);
		// btnProblem is created on every call, but only sign 1 adds it, with the question-mark
		// icon. Other signs return a help-center button instead, which is not kept.
		if (sign == 1) {
			btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
			btnProblem.getTv().setText(getString("btn_problems"));
			list.add(btnProblem);
		}else {
			BaseButton button = new BaseButton(mContext,true,false);
			button.getTv().setText(getString("user_help_center"));
			list.add(button);
		}
		return list;
	}
}
