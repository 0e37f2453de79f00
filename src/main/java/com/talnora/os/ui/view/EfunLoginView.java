/*
 * Builds a login form in the inherited center container: an account field, a password field and a
 * main button, stacked one below another. sign changes the content. With 4 the button reads login
 * and the bottom row holds problem, become-member and password-retrieval buttons; any other value
 * shows a next button and a single help-center button. The text fields are created with a style
 * number chosen by sign and orientation, and the getters return the inner EditText views rather
 * than their wrappers.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class EfunLoginView extends BaseRelativeLayout {

	private BaseEditText etAccount;

	private BasePasswordEditText etPassword;

	private BaseButton btnLogin;

	private BaseButton btnPassword;

	private BaseButton btnMember;

	private BaseButton btnProblem;

	public EfunLoginView(Context context, int sign) {
		super(context, sign);
	}

	@Override
	public void initView() {

		// Field and button sizes follow the same pattern: the width ratio at index times the
		// screen width, then the height ratio at index + 2 times that width; e.g. 1080 with 0.8
		// gives 864, and 0.15 of that gives 129.
		int editPx = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
		int editHeight = (int) (editPx * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]);

		int btnPx = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
		int btnHeight = (int) (btnPx * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);

		LinearLayout.LayoutParams etAccountLp ;

		// Style numbers: portrait with sign 4 uses 6, landscape with sign 4 uses 5, and other
		// signs use 9. The account field sits six text sizes down in portrait but only half a text
		// size down in landscape.
		if (isPortrait) {
			if (sign == 4) {
				etAccount = new BaseEditText(mContext, 6);
				etPassword = new BasePasswordEditText(mContext, 6);
			} else {
				etAccount = new BaseEditText(mContext, 9);
				etPassword = new BasePasswordEditText(mContext, 9);
			}
			etAccountLp = new LinearLayout.LayoutParams(editPx, editHeight);
			etAccountLp.topMargin = (int)(mTextSize * 6);
		} else {
			if (sign == 4) {
				etAccount = new BaseEditText(mContext, 5);
				etPassword = new BasePasswordEditText(mContext, 5);
			} else {
				etAccount = new BaseEditText(mContext, 9);
				etPassword = new BasePasswordEditText(mContext, 9);
			}
			etAccountLp = new LinearLayout.LayoutParams(editPx, editHeight);
			etAccountLp.topMargin = (int)(mTextSize * 0.5);
		}
		etAccount.getEditText().setHint(getString("hint_enter_member_name"));
		centerContainer.addView(etAccount, etAccountLp);

		LinearLayout.LayoutParams etPassLp = new LinearLayout.LayoutParams(editPx, editHeight);
		etPassLp.topMargin = (int)(mTextSize * 0.5);
		etPassword.getEt().setHint(getString("hint_password"));
		centerContainer.addView(etPassword, etPassLp);

		btnLogin = new BaseButton(mContext, false, true);
		btnLogin.setTextAndbackground(true);
		// Any sign other than 4 gets color sign 7 and the next label.
		if (sign == 4) {
			btnLogin.setTextColorSign(4);
			btnLogin.getTv().setText(getString("btn_login"));
		} else {
			btnLogin.setTextColorSign(7);
			btnLogin.getTv().setText(getString("btn_next"));
		}

		LinearLayout.LayoutParams btnLoginLp = new LinearLayout.LayoutParams(btnPx, btnHeight);
		btnLoginLp.topMargin = (int)(mTextSize * 0.5);
		centerContainer.addView(btnLogin, btnLoginLp);

	}

	@Override
	public List<BaseButton> getBottomBtnList() {
		// Each call builds a new list and new buttons, so the button fields refer to the ones from
		// the latest call.
		List<BaseButton> btnList = new ArrayList<BaseButton>();
		if (sign == 4) {
			btnProblem = new BaseButton(mContext, false, false);
			btnProblem.getIv().setImageResource(
					EfunResourceUtil.findDrawableIdByName(mContext,
							"efun_ui_question_mark"));
			btnProblem.getTv().setText(getString("btn_problems"));
			btnList.add(btnProblem);

			btnMember = new BaseButton(mContext, false, true);
			btnMember.setTextColorSign(4);
			btnMember.getTv().setText(getString("btn_become_memeber"));
			btnList.add(btnMember);

			btnPassword = new BaseButton(mContext, false, false);
			btnPassword.setTextColorSign(4);
			btnPassword.getIv().setImageResource(
					EfunResourceUtil.findDrawableIdByName(mContext,
							"efun_ui_efun_password_retrieval_key"));
			btnPassword.getTv().setText(getString("btn_password_retrieval"));
			btnList.add(btnPassword);
		} else {
			// The help-center button is stored in no field, so callers reach it only through the
			// returned list.
			BaseButton btnCs = new BaseButton(mContext, true, false);
			btnCs.getTv().setText(getString("user_help_center"));
			btnList.add(btnCs);
		}
		return btnList;
	}

	public EditText getEtAccount() {
		return etAccount.getEditText();
	}

	public EditText getEtPassword() {
		return etPassword.getEt();
	}

	public BaseButton getBtnLogin() {
		return btnLogin;
	}

	/**
	 * Returns null until getBottomBtnList has run with sign 4; the same holds for getBtnMember and
	 * getBtnProblem.
	 */
	public BaseButton getBtnPassword() {
		return btnPassword;
	}

	public BaseButton getBtnMember() {
		return btnMember;
	}

	public BaseButton getBtnProblem() {
		return btnProblem;
	}
}
