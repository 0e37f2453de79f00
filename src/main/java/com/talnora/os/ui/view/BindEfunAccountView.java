/*
 * Builds a form for binding the current guest to an account. initView stacks four views into
 * centerContainer in this order: a centred guest line, an account field, a password field and an
 * upgrade button. Each size is a Constants.ViewSize fraction of mScreenWidth, and each margin is a
 * multiple of mTextSize; both values are inherited from BaseRelativeLayout. The getters give
 * callers the inner EditTexts and the button, and they work only after initView has created the
 * fields. getBottomBtnList supplies a single help-center button.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class BindEfunAccountView extends BaseRelativeLayout {
	private BaseEditText etAccount;
	private BasePasswordEditText etPassword;
	private BaseButton btnConfirm;
	private TextView tvDesc;
	
	public BindEfunAccountView(Context context) {
		super(context);
	}
	
	@Override
	public void initView() {
		// Each width is mScreenWidth times entry index, and each height is that width times entry
		// index + 2. For example, 1080 px × 0.8 gives 864 px wide, and 864 × 0.15 gives 129 px
		// tall.
		int etWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
		int etHeight = (int) (etWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]);
		
		int upgradeBtnWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
		int upgradeBtnHeight = (int) (upgradeBtnWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
		
		// Portrait passes 9 to both field constructors and landscape passes 8, so the two fields
		// always get the same value.
		if (isPortrait) {
			etAccount = new BaseEditText(mContext, 9);
			etPassword = new BasePasswordEditText(mContext, 9);
		} else {
			etAccount = new BaseEditText(mContext, 8);
			etPassword = new BasePasswordEditText(mContext, 8);
		}
		// Runs before any field is added, so the guest line is the first child of centerContainer.
		showGuestInfo();
		etAccount.getEditText().setHint(getString("hint_enter_member_name"));
		LinearLayout.LayoutParams etAccountParams = new LinearLayout.LayoutParams(etWidth, etHeight);
		etAccountParams.topMargin = (int) (mTextSize * 0.8);
		centerContainer.addView(etAccount, etAccountParams);
		etPassword.getEt().setHint(getString("hint_password"));
		// Reuses the account field's params object, so both fields share one size and one top
		// margin; changing that object later would affect both.
		centerContainer.addView(etPassword, etAccountParams);
		
		btnConfirm = new BaseButton(mContext, false, true);
		btnConfirm.getTv().setText(getString("btn_upgrade"));
		btnConfirm.setTextColorSign(7);
		LinearLayout.LayoutParams btnConfirmParams = new LinearLayout.LayoutParams(upgradeBtnWidth, upgradeBtnHeight);
		btnConfirmParams.topMargin = (int) (mTextSize * 0.8);
		centerContainer.addView(btnConfirm, btnConfirmParams);
	}
	
	private void showGuestInfo() {
		//先显示客人名称提示信息   desc
		LinearLayout.LayoutParams tvNoticeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvDesc = new TextView(mContext);
		tvDesc.setGravity(Gravity.CENTER);
		tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(mTextSize*0.8));
		tvDesc.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_help_center")));
		
		
		// The guest format string is filled with the literal "+xxx xxxxxx"; a caller can replace
		// the text through getTvDesc.
		String desc = String.format(getString("guest"),  "+xxx xxxxxx");//传入参数
		tvDesc.setText(desc);
		
		// Only portrait sets a top margin (5 × mTextSize); in landscape it stays at the
		// LayoutParams default of zero.
		if (isPortrait) tvNoticeParams.topMargin = (int) (mTextSize*5);
		centerContainer.addView(tvDesc,tvNoticeParams);
	}
	
	public EditText getEtAccount() {
		return etAccount.getEditText();
	}
	
	public EditText getEtPassword() {
		return etPassword.getEt();
	}
	
	public BaseButton getBtnConfirm() {
		return btnConfirm;
	}
	
	public TextView getTvDesc(){
		return tvDesc;
	}

	@Override
	public List<BaseButton> getBottomBtnList() {
		// Each call builds a new list and a new button, so repeated calls never share instances.
		List<BaseButton> list = new ArrayList<BaseButton>();
		BaseButton btnHelpCenter = new BaseButton(mContext, true, false);
		btnHelpCenter.getTv().setText(getString("user_help_center"));
		list.add(btnHelpCenter);
		return list;
	}
	
}
