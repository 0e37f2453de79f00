/*
 * Builds a screen for entering the password of the account bound to a phone number: a row with a
 * label and the number, a password field and a login button in the center container, plus two
 * bottom buttons. initView fills the center from top to bottom, first the phone-number row and
 * then the field and button. The sizes of the field and button come from Constants.ViewSize ratios
 * picked by the inherited index. The problem and password-retrieval buttons are created only in
 * getBottomBtnList, so their getters return null until that method has run. Callers reach the
 * widgets through the getters to read the password and to react to taps.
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

/**
 * 输入手机号绑定的账号密码界面
 */
public class EnterPhonePasswordView extends BaseRelativeLayout {

	/**
	 * Wrapper around the EditText; getEtPassword unwraps it, so initView must have run first or it
	 * dereferences null.
	 */
	private BasePasswordEditText etPassword;
	private BaseButton btnPassword, btnLogin, btnProblem;
	private TextView tvPhoneNumber;

	public EnterPhonePasswordView(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		showMemberPhoneNumber();

		etPassword = newPhonePasswordEditText();
		btnLogin = newLoginButton();

		// The slot at index holds a fraction of the screen width, and the slot at index + 2 holds
		// a height-to-width ratio, so the height always follows the width.
		int editTextWidth = (int) (mScreenWidth * Constants.ViewSize.EDITTEXT_PHONE_PASSWORD[index]);
		int editTextHeight = (int) (editTextWidth * Constants.ViewSize.EDITTEXT_PHONE_PASSWORD[index + 2]);
		// The login button takes its size from the BUTTON_PROBLEM entries.
		int buttonProblemWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
		int buttonProblemHeight = (int) (buttonProblemWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(editTextWidth, editTextHeight);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(buttonProblemWidth, buttonProblemHeight);

		// Portrait stacks field and button vertically in centerContainer, each with a top gap of
		// one text size; landscape puts them side by side in one horizontal row, and only that row
		// gets the gap.
		if (isPortrait) {
			params.topMargin = (int) mTextSize;
			centerContainer.addView(etPassword, params);
			params1.topMargin = (int) mTextSize;
			centerContainer.addView(btnLogin, params1);
		} else {
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
					, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.topMargin = (int) mTextSize;
			centerContainer.addView(layout, params2);
			layout.addView(etPassword, params);
			layout.addView(btnLogin, params1);
		}
	}

	private BaseButton newLoginButton() {
		BaseButton btn = new BaseButton(mContext, false, true);
		btn.getTv().setText(getString("btn_login"));
		btn.setTextColorSign(1);
		return btn;
	}

	/**
	 * 初始化密码输入框
	 */
	private BasePasswordEditText newPhonePasswordEditText() {
		BasePasswordEditText et = new BasePasswordEditText(mContext, 3);
		et.getEt().setHint(getString("hint_password"));
		return et;
	}

	/**
	 * 显示绑定的手机号
	 */
	private void showMemberPhoneNumber() {
		LinearLayout layout = new LinearLayout(mContext);
		// Label and number sit one above the other in portrait and side by side in landscape, both
		// centered horizontally.
		if (isPortrait) {
			layout.setOrientation(LinearLayout.VERTICAL);
		} else {
			layout.setOrientation(LinearLayout.HORIZONTAL);
		}
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
				, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = (int) mTextSize;
		centerContainer.addView(layout, params);

		TextView hintTextView = new TextView(mContext);
		// Both texts use 80% of the base text size, in pixels, so they read smaller than the rest
		// of the view.
		hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
		hintTextView.setTextColor(getResources().getColor(
				EfunResourceUtil.findColorIdByName(mContext, "ui_text_member_phone_number")));
		hintTextView.setText(getString("efun_member_phone_number"));
		layout.addView(hintTextView);

		tvPhoneNumber = new TextView(mContext);
		tvPhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
		tvPhoneNumber.setTextColor(getResources().getColor(
				EfunResourceUtil.findColorIdByName(mContext, "ui_text_member_phone_number")));
		// Fixed text shown until a caller replaces it through getTvPhoneNumber.
		tvPhoneNumber.setText("+xxx xxxxxx");
		layout.addView(tvPhoneNumber);
	}

	public EditText getEtPassword() {
		return this.etPassword.getEt();
	}

	public BaseButton getBtnLogin() {
		return btnLogin;
	}

	public TextView getTvPhoneNumber() {
		return tvPhoneNumber;
	}

	/**
	 * Null until getBottomBtnList has built the button; getBtnProblem behaves the same way.
	 */
	public BaseButton getBtnPassword() {
		return btnPassword;
	}

	public BaseButton getBtnProblem() {
		return btnProblem;
	}

	@Override
	public List<BaseButton> getBottomBtnList() {
		List<BaseButton> list = new ArrayList<BaseButton>();

		// Each call builds fresh buttons and overwrites the fields, so the getters return
		// whichever pair was built last; the problem button is placed before password retrieval in
		// the list.
		btnProblem = new BaseButton(mContext, false, false);
		btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
		btnProblem.getTv().setText(getString("btn_problems"));
		list.add(btnProblem);

		btnPassword = new BaseButton(mContext, false, false);
		btnPassword.setTextColorSign(1);
		btnPassword.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_phone_password_retrieval_key"));
		btnPassword.getTv().setText(getString("btn_password_retrieval"));
		list.add(btnPassword);

		return list;
	}
}
