/*
 * Builds a phone-binding form: a guest line, then a verification-code field, a code request
 * button, a password field and an upgrade button. initView adds the guest line first and creates
 * all four controls through the new* helpers. Only then does it place them, because both layout
 * branches read those fields. Portrait stacks all four directly in centerContainer. Landscape
 * builds a RelativeLayout with two horizontal rows: the code field and its button on top, and the
 * password field and upgrade button below. Every control takes its size from the code field or
 * code button entries of Constants.ViewSize.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

import java.util.ArrayList;
import java.util.List;

public class BindPhoneAccountView extends BaseRelativeLayout {
	private BaseEditText etVercode;
	private BasePasswordEditText etPassword;
	private BaseButton btnVercode;
	private BaseButton btnUpgrade;
	
	public BindPhoneAccountView(Context context) {
		super(context);
	}
	
	@Override
	public void initView() {
		// Runs before anything else so the guest line is the first child of centerContainer.
		showGuestInfo();
		
		// For example, with mScreenWidth 1080 and a width entry of 0.5, the width is 540 px; a
		// height ratio of 0.2 then gives 108 px.
		int etVercodeWidth = (int) (mScreenWidth * Constants.ViewSize.EDITTEXT_VERCODE[index]);
		int etVercodeHeight = (int) (etVercodeWidth * Constants.ViewSize.EDITTEXT_VERCODE[index + 2]);

		int btnVercodeWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_VERCODE[index]);
		int btnVercodeHeight = (int) (btnVercodeWidth * Constants.ViewSize.BUTTON_VERCODE[index + 2]);
		
		// All four fields must exist before the branch below reads them, so these calls have to
		// stay ahead of it.
		newVercodeEditText();
		newVercodeBtn();
		newPasswordEditText();
		newUpgradeBtn();
		if (isPortrait) {
			LinearLayout.LayoutParams etVercodeParams = new LinearLayout.LayoutParams(etVercodeWidth, etVercodeHeight);
			etVercodeParams.topMargin = (int)(mTextSize * 0.8);
			centerContainer.addView(etVercode, etVercodeParams);
			LinearLayout.LayoutParams btnVercodeParams = new LinearLayout.LayoutParams(btnVercodeWidth, btnVercodeHeight);
			btnVercodeParams.topMargin = (int)(mTextSize * 0.8);
			centerContainer.addView(btnVercode, btnVercodeParams);
			
			// The password field and upgrade button reuse the code field's and code button's
			// params objects, so they get the same sizes and the same 0.8 × mTextSize top margin.
			centerContainer.addView(etPassword, etVercodeParams);
			centerContainer.addView(btnUpgrade, btnVercodeParams);
		} else {
			// Holds both landscape rows, with WRAP_CONTENT width and MATCH_PARENT height inside
			// centerContainer.
			RelativeLayout accountPasswordlayout = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams accountPasswordlayoutParams = new
					RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
							RelativeLayout.LayoutParams.MATCH_PARENT);
			centerContainer.addView(accountPasswordlayout, accountPasswordlayoutParams);
			
			LinearLayout verVodeLayout = new LinearLayout(mContext);
			verVodeLayout.setOrientation(LinearLayout.HORIZONTAL);
			// The password row is placed with a BELOW rule that refers to this id; without the id
			// the rule has no anchor, and both rows would sit at the top and overlap.
			verVodeLayout.setId(EfunUIHelper.generateViewId());//就需要给控件设置id
			RelativeLayout.LayoutParams verVodeLayoutParams = new
					RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
							RelativeLayout.LayoutParams.WRAP_CONTENT);
			verVodeLayoutParams.topMargin = (int)(mTextSize * 0.8);
			accountPasswordlayout.addView(verVodeLayout, verVodeLayoutParams);//添加验证码布局
			
			LinearLayout.LayoutParams etVercodeParams = new 
					LinearLayout.LayoutParams(etVercodeWidth, etVercodeHeight);//设置子组件布局参数
			verVodeLayout.addView(etVercode, etVercodeParams);//把验证码编辑框放到布局中
			// The button gets no margin, so it sits directly after the code field in the row.
			LinearLayout.LayoutParams btnVercodeParams = new LinearLayout.LayoutParams(btnVercodeWidth, btnVercodeHeight);
			verVodeLayout.addView(btnVercode, btnVercodeParams);//把获取验证码按钮放入布局中
			
			LinearLayout passwordLayout = new LinearLayout(mContext);
			passwordLayout.setId(EfunUIHelper.generateViewId());
			passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams passwordLayoutParams = new 
					RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
							RelativeLayout.LayoutParams.WRAP_CONTENT);
			passwordLayoutParams.topMargin = (int)(mTextSize * 0.8);
			// Puts the password row under the code row; its 0.8 × mTextSize top margin forms the
			// gap between the two rows.
			passwordLayoutParams.addRule(RelativeLayout.BELOW, verVodeLayout.getId());
			accountPasswordlayout.addView(passwordLayout, passwordLayoutParams);
			
			// Reuses the first row's child params, so the password field and upgrade button match
			// the code field and code button sizes exactly.
			passwordLayout.addView(etPassword, etVercodeParams);
			passwordLayout.addView(btnUpgrade, btnVercodeParams);
		}
	}
	
	private void newVercodeEditText() {
		etVercode = new BaseEditText(mContext, 9);
		etVercode.getEditText().setHint(getString("hint_vercode"));
	}
	
	private void newVercodeBtn() {
		btnVercode = new BaseButton(mContext, false, true);
		btnVercode.setTextColorSign(7);
		// The label is the btn_vercode format string filled with 60.
		String buttonText = String.format(getString("btn_vercode"), 60);
		btnVercode.getTv().setText(buttonText);
	}
	
	private void newPasswordEditText() {
		// Passes 9 in both orientations, as the code field does.
		etPassword = new BasePasswordEditText(mContext, 9);
		etPassword.getEt().setHint(getString("hint_password"));
	}
	
	private void newUpgradeBtn() {
		btnUpgrade = new BaseButton(mContext, false, true);
		btnUpgrade.setTextColorSign(7);
		btnUpgrade.getTv().setText(getString("btn_upgrade"));
	}
	
	private void showGuestInfo() {
		// The guest TextView goes into its own horizontal row with centred horizontal gravity; the
		// row itself uses WRAP_CONTENT.
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		//将客人信息放入linearLayout
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		centerContainer.addView(linearLayout,linearLayoutParams);
		
		TextView tvAccount = new TextView(mContext);//用户名称
		tvAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(mTextSize * 0.8));
		tvAccount.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_help_center")));
		//将用户账号名称放入到用户Tex
		String guestAcount = String.format(getString("guest"),  "+xxx xxxxxx");//传入參数
		tvAccount.setText(guestAcount);
		
		linearLayout.addView(tvAccount);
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
