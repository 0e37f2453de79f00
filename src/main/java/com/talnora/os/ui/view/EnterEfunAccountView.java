/*
 * Builds the member-name entry step: one account field and a next button, stacked in
 * centerContainer. sign is passed up to the base class and chooses the field's constructor
 * argument and the button's text colour type. Widgets are created in initView, so the getters only
 * work after that call.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入efun会员界面View
 */
public class EnterEfunAccountView extends BaseRelativeLayout {

	/**
	 * efun会员用户名输入框
	 */
	private BaseEditText etAccount;
	/**
	 * efun下一步按钮
	 */
	private BaseButton btnNext;
	
	public EnterEfunAccountView(Context context, int sign) {
		super(context, sign);
	}
	
	@Override
	public void initView() {
		//输入框宽度
		int w = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
		//输入框高度
		int h = (int) (w * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]);
		//按钮宽度
		int bw = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
		//按钮高度
		int bh = (int) (bw * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
		//输入框布局参数
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
		// Sign 7 passes 9 to the field constructor in portrait and 8 in landscape; any other sign
		// passes 6 and 5. Portrait also pushes the field down by seven text heights, against one
		// in landscape.
		if (isPortrait) {
			if (sign == 7) {
				etAccount = new BaseEditText(mContext,9);
			}else {
				etAccount = new BaseEditText(mContext,6);
			}
			lp.topMargin = (int) (mTextSize * 7);
		}else {
			if (sign == 7) {
				etAccount = new BaseEditText(mContext,8);
			}else {
				etAccount = new BaseEditText(mContext,5);
			}
			lp.topMargin = (int) mTextSize;
		}
		etAccount.getEditText().setHint(getString("hint_enter_member_name"));
		centerContainer.addView(etAccount, lp);
		
		btnNext = new BaseButton(mContext,false,true);
		//设置文本颜色类型
		btnNext.setTextColorSign(sign);
		btnNext.getTv().setText(getString("btn_next"));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(bw,bh);
		lp1.topMargin = (int) mTextSize;
		centerContainer.addView(btnNext, lp1);
	}
	public EditText getEtAccount() {
		return etAccount.getEditText();
	}
	public BaseButton getBtnNext() {
		return btnNext;
	}
	/**
	 * The help-center button is rebuilt on each call and is not kept in a field.
	 */
	@Override
	public List<BaseButton> getBottomBtnList() {
		List<BaseButton> list = new ArrayList<BaseButton>();
		BaseButton button = new BaseButton(mContext,true,false);
		button.getTv().setText(getString("user_help_center"));
		list.add(button);
		return list;
	}
}
