/*
 * Builds the account-name step of password retrieval. initView sizes one input field and one next
 * button from the screen width and stacks them in centerContainer. getBottomBtnList supplies a
 * single question-mark button. No getters expose the field or the button, so nothing outside this
 * view can reach them.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * efun密码找回界面View
 */
public class EfunPasswordRetrievalView extends BaseRelativeLayout {

	/**
	 * efun会员用户名输入框
	 */
	private BaseEditText etAccount;
	/**
	 * 下一步按钮
	 */
	private BaseButton btnRegister;

	public EfunPasswordRetrievalView(Context context) {
		super(context);
	}
	
	/**
	 * Each width is mScreenWidth times the array entry at index, and each height is that width
	 * times the entry at index + 2. For example, a width of 1080 with ratios 0.8 and 0.15 gives
	 * 864 by 129 after truncation.
	 */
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
		// Portrait passes 6 to the field constructor and sets a top margin of five text heights.
		// Landscape passes 5 and one text height, so with mTextSize 40 the margin is 200 px versus
		// 40 px.
		if (isPortrait) {
			etAccount = new BaseEditText(mContext,6);
			lp.topMargin = (int) (mTextSize * 5);
		}else {
			etAccount = new BaseEditText(mContext,5);
			lp.topMargin = (int) mTextSize;
		}
		etAccount.getEditText().setHint(getString("hint_enter_member_name"));
		centerContainer.addView(etAccount, lp);
		
		btnRegister = new BaseButton(mContext,false,true);
		btnRegister.getTv().setText(getString("btn_next"));
		//设置文本颜色类型
		btnRegister.setTextColorSign(4);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(bw,bh);
		lp1.topMargin = (int) mTextSize;
		centerContainer.addView(btnRegister, lp1);
	}

	/**
	 * Each call builds a new button that this view does not keep, so a caller can reach it only
	 * through the returned list.
	 */
	@Override
	public List<BaseButton> getBottomBtnList() {
		List<BaseButton> list = new ArrayList<BaseButton>();
		BaseButton button = new BaseButton(mContext,false,false);
		button.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
		button.getTv().setText(getString("btn_problems"));
		list.add(button);
		return list;
	}
}
