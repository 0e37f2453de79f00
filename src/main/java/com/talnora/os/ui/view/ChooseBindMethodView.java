/*
 * Offers two bind choices, phone and account, as text buttons side by side in one horizontal row
 * added to centerContainer. The constructor passes sign on to BaseRelativeLayout, and this class
 * compares it only with UPGRADE to pick the upgrade labels. Any other value, including CHANGE_PWD
 * and BIND_EMAIL, gets the member labels. getBtnPhone and getBtnEfun return the two buttons after
 * initView has built them.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.ui.view.base.ZoomTextView;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ChooseBindMethodView extends BaseRelativeLayout {
	/**
	 * Values for sign; within this class only UPGRADE changes behaviour.
	 */
	public static final int UPGRADE = 1;
	public static final int CHANGE_PWD = 2;
	public static final int BIND_EMAIL = 3;
	private TextView btnEfun;
	private TextView btnPhone;
	
	public ChooseBindMethodView(Context context, int sign) {
		super(context, sign);
	}
	
	@Override
	public void initView() {
		// The buttons are square-free: the width is mScreenWidth times entry index and the height
		// is that width times entry index + 2.
		int btnWidth = (int) (mScreenWidth * Constants.ViewSize.CIRCLE_BUTTON[index]);
		int btnHeight = (int) (btnWidth * Constants.ViewSize.CIRCLE_BUTTON[index + 2]);
		
		// A new LinearLayout is horizontal by default, so the phone button, added first, sits to
		// the left of the second button.
		LinearLayout linearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams linearLayoutParams ;

		// The top margin is 7 × mTextSize in portrait and 1 × in landscape, for example 140 px
		// versus 20 px at a 20 px text size.
		if (isPortrait) {
			linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams.topMargin = (int)(mTextSize * 7);
		} else {
			linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams.topMargin = (int)(mTextSize);
		}
		centerContainer.addView(linearLayout,linearLayoutParams);
		//添加其他绑定方式
		btnPhone = getBindMethodBtn();
		btnPhone.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_phone_bind_bg"));//背景
		if (sign == UPGRADE) {
			btnPhone.setText(getString("phone_upgrade"));
		} else {
			btnPhone.setText(getString("phone_member"));
		}
		LinearLayout.LayoutParams btnPhoneParams = new LinearLayout.LayoutParams(
				btnWidth, 
				btnHeight);
		btnPhoneParams.gravity = Gravity.CENTER_VERTICAL;
		linearLayout.addView(btnPhone, btnPhoneParams);
		
		btnEfun = getBindMethodBtn();
		btnEfun.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_efun_bind_bg"));//背景
		if (sign == UPGRADE) {
			btnEfun.setText(getString("efun_upgrade"));
		} else {
			btnEfun.setText(getString("efun_member"));
		}
		LinearLayout.LayoutParams btnEfunParams = new LinearLayout.LayoutParams(btnWidth, btnHeight);
		// Sets the gap between the two buttons: 1 × mTextSize in portrait and 2 × in landscape.
		if (isPortrait) {
			btnEfunParams.leftMargin = (int)mTextSize;
		} else {
			btnEfunParams.leftMargin = (int)(mTextSize*2);
		}
		btnEfunParams.gravity = Gravity.CENTER_VERTICAL;
		linearLayout.addView(btnEfun, btnEfunParams);
	}
	
	/**
	 * Builds one ZoomTextView styled as a bind button but not yet placed; callers set its
	 * background, text and layout. Only when language equals "zh_ch", ignoring case, does it get
	 * 1.4 × mTextSize of padding on every side.
	 */
	public TextView getBindMethodBtn() {
		TextView btn = new ZoomTextView(mContext);
		if (language.equalsIgnoreCase("zh_ch")) {
			btn.setPadding((int) (mTextSize*1.4), (int) (mTextSize*1.4), (int) (mTextSize*1.4), (int) (mTextSize*1.4));
		}
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(mTextSize*0.8));
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_upgrade_member_color")));
		return btn;
	}
	
	public TextView getBtnEfun() {
		return btnEfun;
	}

	public TextView getBtnPhone() {
		return btnPhone;
	}



	@Override
	public List<BaseButton> getBottomBtnList() {
		// Each call creates a fresh list holding one new help-center button.
		List<BaseButton> list = new ArrayList<BaseButton>();
		BaseButton btnHelpCenter = new BaseButton(mContext, true, false);
		btnHelpCenter.getTv().setText(getString("user_help_center"));
		list.add(btnHelpCenter);
		return list;
	}
	
}
