/*
 * Lays out an email-binding form. initView appends, in order, a notice line, an email field, a
 * verification-code field with its request button, and a confirm button. Orientation decides the
 * arrangement: portrait stacks the code field above its button, while landscape puts them side by
 * side in a horizontal row. Widths are fractions of mScreenWidth and heights are ratios of those
 * widths, both from Constants.ViewSize, while margins scale with mTextSize. Getters hand the inner
 * views to callers once initView has run.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class BindEmailView extends BaseRelativeLayout {
	private TextView tvNotice;
	private BaseEditText etEmail;
	private BaseEditText etVercode;
	private BaseButton btnVercode;
	private BaseButton btnConfirmBind;
	
	public BindEmailView(Context context) {
		super(context);
	}
	
	@Override
	public void initView() {
		// There are three size pairs; in each, the width is mScreenWidth times entry index and the
		// height is that width times entry index + 2.
		int etWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
		int etHeight = (int) (etWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]);
		
		int etVerWidth = (int) (mScreenWidth * Constants.ViewSize.EDITTEXT_VERCODE[index]);
		int etVerHeight = (int) (etVerWidth * Constants.ViewSize.EDITTEXT_VERCODE[index + 2]);
		
		int btnWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_VERCODE[index]);
		int btnHeight = (int) (btnWidth * Constants.ViewSize.BUTTON_VERCODE[index + 2]);
		
		tvNotice = new TextView(mContext);
		tvNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(mTextSize * 0.8));
		tvNotice.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_help_center")));
		// The notice format string is filled with the literal "xxxxxx"; a caller can set other
		// text through getTvNotice.
		String notice = String.format(getString("notice_bind_email"),  "xxxxxx");//传入參数
		tvNotice.setText(notice);
		LinearLayout.LayoutParams tvNoticeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Portrait uses 3 × mTextSize above and 2 × at each side; landscape uses 0.5 × above and 5
		// × at each side. In the side margins the (int) cast binds to mTextSize before the
		// multiply, so any fraction is dropped first: 18.6 would give 36, not 37.
		if (isPortrait) {
			tvNoticeParams.topMargin = (int)(mTextSize * 3);
			tvNoticeParams.leftMargin = (int)mTextSize*2;
			tvNoticeParams.rightMargin = (int)mTextSize*2;
		} else {
			tvNoticeParams.topMargin = (int)(mTextSize * 0.5);
			tvNoticeParams.leftMargin = (int)mTextSize * 5;
			tvNoticeParams.rightMargin = (int)mTextSize * 5;
		}
		centerContainer.addView(tvNotice, tvNoticeParams);
		
		// The email field passes 9 in portrait and 8 in landscape.
		if (isPortrait) {
			etEmail = new BaseEditText(mContext, 9);//hint_email
		} else {
			etEmail = new BaseEditText(mContext, 8);
		}
		etEmail.getEditText().setHint(getString("hint_email"));
		LinearLayout.LayoutParams etEmailParams = new LinearLayout.LayoutParams(etWidth, etHeight);
		etEmailParams.topMargin = (int)(mTextSize * 0.5);
		centerContainer.addView(etEmail, etEmailParams);
		
		// Unlike the email field, the code field passes 9 in both orientations.
		etVercode = new BaseEditText(mContext, 9);
		etVercode.getEditText().setHint(getString("hint_vercode"));
		
		btnVercode = new BaseButton(mContext, false, true);
		btnVercode.setTextColorSign(7);
		// The request button's label is the btn_get_vercode format string filled with 60.
		String buttonText = String.format(getString("btn_get_vercode"), 60);
		btnVercode.getTv().setText(buttonText);
		if (isPortrait) {
			LinearLayout.LayoutParams etVerParams = new LinearLayout.LayoutParams(
					etVerWidth, etVerHeight);
			etVerParams.topMargin = (int)(mTextSize * 0.5);
			centerContainer.addView(etVercode,etVerParams);
			LinearLayout.LayoutParams btnVercodeParams = new LinearLayout.LayoutParams(
					btnWidth, btnHeight);
			btnVercodeParams.topMargin = (int)(mTextSize * 0.5);
			centerContainer.addView(btnVercode,btnVercodeParams);
		} else {
			// Landscape wraps the code field and its button in a horizontal row so they sit on one
			// line, with a 0.5 × mTextSize left margin on the button.
			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams linearLayoutParams =  new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			centerContainer.addView(linearLayout,linearLayoutParams);
			
			LinearLayout.LayoutParams etVerParams = new LinearLayout.LayoutParams(
					etVerWidth, etVerHeight);
			linearLayout.addView(etVercode,etVerParams);
			LinearLayout.LayoutParams btnVercodeParams = new LinearLayout.LayoutParams(
					btnWidth, btnHeight);
			btnVercodeParams.leftMargin = (int)(mTextSize * 0.5);
			linearLayout.addView(btnVercode,btnVercodeParams);
		}
		
		
		btnConfirmBind = new BaseButton(mContext, false, true);
		btnConfirmBind.setTextColorSign(7);
		btnConfirmBind.getTv().setText(getString("confirm_bind"));
		// The confirm button reuses the code button's width and height instead of a size entry of
		// its own.
		LinearLayout.LayoutParams btnConfirmParams = new LinearLayout.LayoutParams(btnWidth, btnHeight);
		btnConfirmParams.topMargin = (int)(mTextSize * 0.5);
		centerContainer.addView(btnConfirmBind,btnConfirmParams);
	}

	public TextView getTvNotice() {
		return tvNotice;
	}

	public EditText getEtEmail() {
		return etEmail.getEditText();
	}

	public EditText getEtVercode() {
		return etVercode.getEditText();
	}

	public BaseButton getBtnVercode() {
		return btnVercode;
	}

	public BaseButton getBtnConfirmBind() {
		return btnConfirmBind;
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
