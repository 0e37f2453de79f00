/*
 * Shows a password-change form. initView appends, in order, an account line, the old- and
 * new-password fields and a confirm button to centerContainer. The two fields share one
 * Constants.ViewSize entry and the button uses its own; both sizes are scaled from mScreenWidth,
 * and margins scale with mTextSize. The getters return the inner EditTexts, the button and the
 * account line once initView has created them. getBottomBtnList provides one help-center button.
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
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ChangePasswordView extends BaseRelativeLayout {
	private BasePasswordEditText etOldPassword;
	private BasePasswordEditText etNewPassword;
	private TextView tvAccount;
	private BaseButton btnConfirm;
	
	
	public ChangePasswordView(Context context) {
		super(context);
	}
	
	@Override
	public void initView() {
		// The width is mScreenWidth times entry index and the height is that width times entry
		// index + 2; the button size below is worked out the same way from its own entry.
		int etWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
		int etHeight = (int) (etWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]);
		
		int btnConfirmWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
		int btnConfirmHeight = (int) (btnConfirmWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
		// Both password fields pass 9 in portrait and 8 in landscape.
		if (isPortrait) {
			etOldPassword = new BasePasswordEditText(mContext, 9);
			etNewPassword = new BasePasswordEditText(mContext, 9);
		} else {
			etOldPassword = new BasePasswordEditText(mContext, 8);
			etNewPassword = new BasePasswordEditText(mContext, 8);
		}
		// Runs after the fields are built but before they are added, so the account line is still
		// the first child of the container.
		showGuestInfo();
		etOldPassword.getEt().setHint(getString("old_password"));
		LinearLayout.LayoutParams etOldPasswordParams = new LinearLayout.LayoutParams(etWidth, etHeight);
		etOldPasswordParams.topMargin = (int) (mTextSize * 0.8);
		centerContainer.addView(etOldPassword, etOldPasswordParams);
		
		etNewPassword.getEt().setHint(getString("new_password"));
		// Shares the old-password field's params object, giving both fields the same size and the
		// same 0.8 × mTextSize top margin.
		centerContainer.addView(etNewPassword, etOldPasswordParams);
		
		btnConfirm = new BaseButton(mContext, false, true);
		btnConfirm.setTextColorSign(7);
		btnConfirm.getTv().setText(getString("btn_ok"));
		LinearLayout.LayoutParams btnConfirmParams = new LinearLayout.LayoutParams(btnConfirmWidth, btnConfirmHeight);
		btnConfirmParams.topMargin = (int) (mTextSize * 0.8);
		centerContainer.addView(btnConfirm, btnConfirmParams);
	}
	
	private void showGuestInfo() {
		tvAccount = new TextView(mContext);
		//将用户账号名称放入到用户Tex
		tvAccount.setGravity(Gravity.CENTER);
		tvAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (mTextSize*0.8));
		tvAccount.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_help_center")));
		// member_name_detail is formatted with the literal "xxxxxx"; a caller can set other text
		// through getTvAccount.
		String account = String.format(getString("member_name_detail"), "xxxxxx");//传入參数
		tvAccount.setText(account);
		LinearLayout.LayoutParams tvAccountParams ;
		// Both branches build the same WRAP_CONTENT params and differ only in top margin: 5 ×
		// mTextSize in portrait and 1 × in landscape, for example 100 px versus 20 px at a 20 px
		// text size.
		if (isPortrait) {
			tvAccountParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvAccountParams.topMargin = (int) (mTextSize * 5);
		} else {
			tvAccountParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvAccountParams.topMargin = (int) (mTextSize);
		}
		centerContainer.addView(tvAccount,tvAccountParams);
		
	}
	
	public EditText getEtOldPassword(){
		return etOldPassword.getEt();
	}
	
	public EditText getEtNewPassword(){
		return etNewPassword.getEt();
	}
	
	public BaseButton getBtnConfirm(){
		return btnConfirm;
	}
	
	public TextView getTvAccount(){
		return tvAccount;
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
