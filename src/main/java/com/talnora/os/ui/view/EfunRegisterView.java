/*
 * Builds the member-name registration form: account and password fields, a captcha row that starts
 * hidden, a register button, and an agreement checkbox with its label. initView first creates
 * every widget, partly through the helper builders. It then either stacks them in centerContainer
 * for portrait or anchors them bottom-up in container for landscape. The getters hand the widgets
 * to the code that wires up behaviour, and btnProblem is only set once getBottomBtnList runs.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * efun用户名注册界面
 */
public class EfunRegisterView extends BaseRelativeLayout {

	/**
	 * 会员用户名输入框
	 */
	private BaseEditText etAccount;
	/**
	 * 密码输入框
	 */
	private BasePasswordEditText etPassword;
	/**
	 * 验证码布局
	 */
	private LinearLayout vercodeLayout;
	/**
	 * 刷新验证码按钮
	 */
	private ImageView btnRefresh;
	/**
	 * 验证码
	 */
	private EditText etVercode;
	/**
	 * 注册按钮
	 */
	private BaseButton btnRegister;
	/**
	 * 勾选按钮
	 */
	private ImageView ivAgree;
	/**
	 * 用户协议
	 */
	private TextView tvAgreement;
	/**
	 * 问题按钮
	 */
	private BaseButton btnProblem;
	/**
	 * 验证码按钮
	 */
	private RelativeLayout btnVercode;
	/**
	 * 验证图片
	 */
	private ImageView ivVercode;
	/**
	 * 用户协议布局
	 */
	private LinearLayout agreementLayout;

	public EfunRegisterView(Context context) {
		super(context);
	}
	
	/**
	 * Sizes follow the same rule as the other forms. Width is mScreenWidth times the entry at
	 * index, and height is that width times the entry at index + 2.
	 */
	@Override
	public void initView() {
		int w = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
		int h = (int) (w * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]);
		int bw = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
		int bh = (int) (bw * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
		// Portrait passes 6 to both field constructors, and landscape passes 5.
		if (isPortrait) {
			etAccount = new BaseEditText(mContext,6);
			etPassword = new BasePasswordEditText(mContext, 6);
		}else {
			etAccount = new BaseEditText(mContext,5);
			etPassword = new BasePasswordEditText(mContext, 5);
		}
		etAccount.getEditText().setHint(getString("hint_enter_member_name"));
		etPassword.getEt().setHint(getString("hint_password"));
		// etPassword, vercodeLayout, btnRegister and agreementLayout get generated ids because the
		// landscape branch anchors views ABOVE them. etAccount needs none, since nothing is placed
		// relative to it.
		etPassword.setId(EfunUIHelper.generateViewId());
		// Both builders must run before the branch below, which adds the rows they create and
		// reads the ids they assign.
		newVercodeLayout();
		btnRegister = new BaseButton(mContext,false,true);
		btnRegister.setId(EfunUIHelper.generateViewId());
		btnRegister.getTv().setText(getString("btn_register"));
		btnRegister.setTextColorSign(4);
		newAgreementLayout();
		// Portrait stacks the rows top-down in centerContainer, with a five-text-height margin
		// above the account field and half-text-height gaps after it.
		if (isPortrait) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
			lp.topMargin = (int) (mTextSize * 5);
			centerContainer.addView(etAccount, lp);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(w,h);
			lp1.topMargin = (int) (mTextSize * 0.5);
			centerContainer.addView(etPassword, lp1);
			LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp6.topMargin = (int) (mTextSize * 0.5);
			centerContainer.addView(vercodeLayout, lp6);
			// The captcha row is added but hidden, so it takes no space until something makes it
			// visible through getVercodeLayout.
			vercodeLayout.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(bw,bh);
			lp4.topMargin = (int) (mTextSize * 0.5);
			centerContainer.addView(btnRegister, lp4);
			LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp5.topMargin = (int) (mTextSize * 0.5);
			// setMargins replaces all four margins: one text height on the left and right, half on
			// the top and bottom. The top value matches the one set on the line above.
			lp5.setMargins((int)mTextSize, (int)(mTextSize * 0.5), (int)mTextSize,(int)(mTextSize * 0.5));
			centerContainer.addView(agreementLayout, lp5);
		}else {
			// Landscape hides centerContainer and builds the column upward from divideLine inside
			// container: agreement, register button, captcha row, password, then account. Each is
			// ABOVE the view added before it, so the adding order and the ids must stay in step.
			centerContainer.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams5.addRule(RelativeLayout.ABOVE, divideLine.getId());
			layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams5.bottomMargin = (int) (mTextSize * 0.5);
			container.addView(agreementLayout, layoutParams5);
			RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(bw,bh);
			layoutParams4.addRule(RelativeLayout.ABOVE, agreementLayout.getId());
			layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams4.bottomMargin = (int) (mTextSize * 0.5);
			container.addView(btnRegister, layoutParams4);
			RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams6.addRule(RelativeLayout.ABOVE, btnRegister.getId());
			layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams6.bottomMargin = (int) (mTextSize * 0.4);
			container.addView(vercodeLayout, layoutParams6);
			// While the captcha row is GONE, RelativeLayout resolves the password field's ABOVE
			// rule through it to the register button, so the column closes up.
			vercodeLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(w,h);
			layoutParams3.addRule(RelativeLayout.ABOVE, vercodeLayout.getId());
			layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams3.bottomMargin = (int) (mTextSize * 0.4);
			container.addView(etPassword, layoutParams3);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(w,h);
			layoutParams2.addRule(RelativeLayout.ABOVE, etPassword.getId());
			layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams2.bottomMargin = (int) (mTextSize * 0.5);
			container.addView(etAccount, layoutParams2);
		}
	}
	/**
	 * 生成验证码输入框布局
	 */
	private void newVercodeLayout() {
		//验证码输入框宽度
		int vw = (int) (mScreenWidth * Constants.ViewSize.EDITTEXT_EFUN_VERCODE[index]);
		//验证码输入框高度
		int vh = (int) (vw * Constants.ViewSize.EDITTEXT_EFUN_VERCODE[index + 2]);
		// The captcha input and the captcha button both get the same vw by vh size, taken from
		// EDITTEXT_EFUN_VERCODE, so the row is twice vw wide.
		vercodeLayout = new LinearLayout(mContext);
		vercodeLayout.setId(EfunUIHelper.generateViewId());
		vercodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		//验证码输入框
		etVercode = new EditText(mContext);
		etVercode.setSingleLine();
		// Padding is 15 raw pixels and is not scaled. The text size is 0.8 of mTextSize in pixels,
		// for example 32 px when mTextSize is 40.
		etVercode.setPadding(15, 0, 15, 0);
		etVercode.setHint(getString("hint_enter_vercode"));
		etVercode.setHintTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_hint_vercode_color")));
		etVercode.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_vercode_color")));
		etVercode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_inputview_vercode_bg"));
		etVercode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(vw,vh);
		vercodeLayout.addView(etVercode,layoutParams3);
		// newVercodeBtn assigns btnVercode, which must exist before the addView below.
		newVercodeBtn();
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(vw,vh);
		vercodeLayout.addView(btnVercode,layoutParams2);
	}
	/**
	 * 生成用户协议布局
	 */
	private void newAgreementLayout() {
		agreementLayout = new LinearLayout(mContext);
		agreementLayout.setId(EfunUIHelper.generateViewId());
		agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
		agreementLayout.setGravity(Gravity.CENTER);
		// The checkbox is a square of 0.8 mTextSize in portrait and 0.7 in landscape, and the
		// label text is 0.8 of that. With mTextSize 40 in portrait, that gives a 32 px box and
		// 25.6 px text.
		int size;
		if (isPortrait) {
			size = (int) (mTextSize * 0.8);
		}else {
			size = (int) (mTextSize * 0.7);
		}
		ivAgree = new ImageView(mContext);
		// Only the DISAGREE value leaves the checkbox unselected; any other agreement state shows
		// it selected.
		if (ProxyManager.getInstance().getUserAgreement() == ProxyManager.DISAGREE) {
			ivAgree.setSelected(false);
		}else {
			ivAgree.setSelected(true);
		}
		ivAgree.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_efun_agreement"));
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(size, size);
		agreementLayout.addView(ivAgree,layoutParams3);
		tvAgreement = new TextView(mContext);
		tvAgreement.setText(getString("agreement_entrance"));
		tvAgreement.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size * 0.8));
		tvAgreement.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_member_phone_number")));
		agreementLayout.addView(tvAgreement);
	}
	/**
	 * 生成验证码按钮
	 */
	private void newVercodeBtn() {
		// The refresh icon is sized from BUTTON_EFUN_VERCODE_REFRESH like the other widgets. It is
		// pinned to the right edge, vertically centred, with half-text-height margins on both
		// sides.
		int ibw = (int) (mScreenWidth * Constants.ViewSize.BUTTON_EFUN_VERCODE_REFRESH[index]);
		int ibh = (int) (ibw * Constants.ViewSize.BUTTON_EFUN_VERCODE_REFRESH[index + 2]);
		btnVercode = new RelativeLayout(mContext);
		btnVercode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_vercode_btn"));
		btnRefresh = new ImageView(mContext);
		// The refresh icon gets an id so the captcha image can be laid out LEFT_OF it.
		btnRefresh.setId(EfunUIHelper.generateViewId());
		btnRefresh.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_refresh"));
		RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(ibw, ibh);
		layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams6.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams6.leftMargin = (int) (mTextSize * 0.5);
		layoutParams6.rightMargin = (int) (mTextSize * 0.5);
		btnVercode.addView(btnRefresh, layoutParams6);
		ivVercode = new ImageView(mContext);
		// ivVercode fills the space left of the refresh icon, inset 0.3 text height on the left
		// and 0.1 on the top and bottom.
		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams5.addRule(RelativeLayout.LEFT_OF, btnRefresh.getId());
		layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams5.setMargins((int) (mTextSize * 0.3), (int) (mTextSize * 0.1), 0, (int) (mTextSize * 0.1));
		btnVercode.addView(ivVercode, layoutParams5);
	}
	/**
	 * These getters reach into the wrapper widgets, so they only work after initView has created
	 * them.
	 */
	public EditText getEtAccount() {
		return etAccount.getEditText();
	}
	public EditText getEtPassword() {
		return etPassword.getEt();
	}
	public EditText getEtVercode() {
		return etVercode;
	}
	public ImageView getBtnRefresh() {
		return btnRefresh;
	}
	public ImageView getIvVercode() {
		return ivVercode;
	}
	public BaseButton getBtnRegister() {
		return btnRegister;
	}
	public ImageView getIvAgree() {
		return ivAgree;
	}
	public TextView getTvAgreement() {
		return tvAgreement;
	}
	/**
	 * Returns null until getBottomBtnList has assigned btnProblem.
	 */
	public BaseButton getBtnProblem() {
		return btnProblem;
	}
	public RelativeLayout getBtnVercode() {
		return btnVercode;
	}
	public LinearLayout getVercodeLayout() {
		return vercodeLayout;
	}

	/**
	 * Unlike the password retrieval form, this view keeps the created problem button in
	 * btnProblem, and each call replaces it with a new instance.
	 */
	@Override
	public List<BaseButton> getBottomBtnList() {
		List<BaseButton> list = new ArrayList<BaseButton>();
		btnProblem = new BaseButton(mContext,false,false);
		btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
		btnProblem.getTv().setText(getString("btn_problems"));
		list.add(btnProblem);
		return list;
	}
}
