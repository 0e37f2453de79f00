/*
 * Builds a screen for setting a new password with a verification code. It shows a description
 * line, a code field with its request button, a new-password field and a confirm button, all
 * placed under the inherited centerContainer. initView creates every widget first and only then
 * places them. When isPortrait is true the widgets are stacked one below another; otherwise they
 * are paired into two horizontal rows inside a RelativeLayout. The inherited sign value picks the
 * style codes and text colors, and the bottom problem button exists only once getBottomBtnList has
 * been called.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.EditText;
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

public class PasswordRetrievalView extends BaseRelativeLayout {
	/**
	 * 显示接受验证码方式
	 */
	private TextView tvDesc;
	/**
	 * 确定
	 */
	private BaseButton btnCommit;
	/**
	 * 验证码
	 */
	private BaseEditText etVercode;
	/**
	 * 获取验证码
	 */
	private BaseButton btnVercode;
	/**
	 * 输入密码
	 */
	private BasePasswordEditText etPassword;
	/**
	 * 底部问题按钮
	 */
	private BaseButton btnProblem;
    
    /**
     * sign goes to the base class and is read back as the inherited sign field. The value 1
     * selects one style set, and any other value selects the alternative.
     */
    public PasswordRetrievalView(Context context, int sign) {
        super(context, sign);
    }

    @Override
    public void initView() {
        // 接收验证码去向
        showReceiveVercodeMethod();
        
        // Each size table holds a width ratio of the screen width at index and a height ratio of
        // that width at index + 2. For example, a screen width of 1080 and a ratio of 0.5 give 540
        // px, and a height ratio of 0.2 then gives 108 px.
        int editTextWidth = (int)(mScreenWidth * Constants.ViewSize.EDITTEXT_VERCODE[index]);
        int editTextHeight = (int)(editTextWidth * Constants.ViewSize.EDITTEXT_VERCODE[index + 2]);
        int buttonWidth = (int)(mScreenWidth * Constants.ViewSize.BUTTON_VERCODE[index]);
        int buttonHeight = (int)(buttonWidth * Constants.ViewSize.BUTTON_VERCODE[index + 2]);
        // 验证码输入框
        newVercodeEditText();
        // 获取验证码
        newVercodeBtn();
        // 密码输入框
        newPasswordEditText();
        // 确定
        newCommitBtn();

        // The four widgets are created before this branch because both layouts add the same
        // instances, and a view can have only one parent. Children appear in the order they are
        // added, so they follow tvDesc.
        if (isPortrait) {
            LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(editTextWidth, editTextHeight);
            editParams.topMargin = (int)(0.8 * mTextSize);
            centerContainer.addView(etVercode, editParams);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            buttonParams.topMargin = (int)(0.8 * mTextSize);
            centerContainer.addView(btnVercode, buttonParams);
            // editParams and buttonParams are each shared by two views, so changing either object
            // affects both the code row and the password row.
            centerContainer.addView(etPassword, editParams);
            centerContainer.addView(btnCommit, buttonParams);
        } else {
            // Landscape puts each field beside its button in a horizontal LinearLayout and stacks
            // the two rows inside this RelativeLayout. The RelativeLayout spans the container's
            // full height.
            RelativeLayout rlContainer = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            centerContainer.addView(rlContainer, rlParams);
            // 验证码和验证码获取按钮
            LinearLayout llVercode = new LinearLayout(mContext);
            llVercode.setOrientation(LinearLayout.HORIZONTAL);
            // The id is generated because the password row's BELOW rule names this row by id.
            // Without it the rule has nothing to anchor to.
            llVercode.setId(EfunUIHelper.generateViewId());
            RelativeLayout.LayoutParams llVercodeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            llVercodeParams.topMargin = (int)(0.8 * mTextSize);
            rlContainer.addView(llVercode, llVercodeParams);
            LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(editTextWidth, editTextHeight);
            llVercode.addView(etVercode, editParams);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            llVercode.addView(btnVercode, buttonParams);
            // 密码输入框和确定按钮
            LinearLayout llPassword = new LinearLayout(mContext);
            llPassword.setId(EfunUIHelper.generateViewId());
            llPassword.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams llPasswordParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            llPasswordParams.topMargin = (int)(0.8 * mTextSize);
            llPasswordParams.addRule(RelativeLayout.BELOW, llVercode.getId());
            rlContainer.addView(llPassword, llPasswordParams);
            llPassword.addView(etPassword, editParams);
            llPassword.addView(btnCommit, buttonParams);
        }
    }
    /**
     * 验证码输入框
     */
    private void newVercodeEditText() {
        // sign 1 picks style code 3 and any other value picks 6. newPasswordEditText uses the same
        // pair, so both fields match.
        if (sign == 1) {
            etVercode = new BaseEditText(mContext, 3);
        } else {
            etVercode = new BaseEditText(mContext, 6);
        }
        String hintString = getString("hint_vercode");
        etVercode.getEditText().setHint(hintString);
    }
    /**
     * 获取验证码
     */
    private void newVercodeBtn() {
        btnVercode = new BaseButton(mContext, false, true);
        btnVercode.setTextColorSign(sign);
        String getVercodeString = getString("btn_get_vercode");
        btnVercode.getTv().setText(getVercodeString);
    }
    /**
     * 密码输入框
     */
    private void newPasswordEditText() {
        if (sign == 1) {
            etPassword = new BasePasswordEditText(mContext, 3);
        } else {
            etPassword = new BasePasswordEditText(mContext, 6);
        }
        String hintString = getString("hint_new_password");
        etPassword.getEt().setHint(hintString);
    }
    /**
     * 确定
     */
    private void newCommitBtn() {
        btnCommit = new BaseButton(mContext, false, true);
        btnCommit.setTextColorSign(sign);
        String commitString = getString("btn_ok");
        btnCommit.getTv().setText(commitString);
    }
    /**
     * 显示接受验证码方式
     */
    private void showReceiveVercodeMethod() {
        // This runs first in initView, so the description becomes the top child of
        // centerContainer. Its text size is 0.8 × mTextSize in pixels, e.g. 32 px for an mTextSize
        // of 40.
        tvDesc = new TextView(mContext);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.8 * mTextSize));
        if (sign == 1) {
            tvDesc.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_btn_phone_login")));
        } else {
            tvDesc.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_btn_efun_login")));
        }
        // The format's first specifier is filled with the literal "xxxxxx". Callers can change the
        // text later through getTvDesc.
        String formatString = String.format(getString("phone_receive_vercode"), "xxxxxx");
        tvDesc.setText(formatString);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only portrait gets a top margin, of one mTextSize. Both orientations get side margins of
        // 1.7 × mTextSize, e.g. 68 px each for 40.
        if (isPortrait) {
            llParams.topMargin = (int)mTextSize;
        }
        llParams.leftMargin = (int)(1.7 * mTextSize);
        llParams.rightMargin = (int)(1.7 * mTextSize);
        centerContainer.addView(tvDesc, llParams);
    }

    
    public TextView getTvDesc() {
        return tvDesc;
    }
    
    /**
     * Only the stored reference changes. The TextView already added to centerContainer stays in
     * place and remains on screen.
     */
    public void setTvDesc(TextView tvDesc) {
        this.tvDesc = tvDesc;
    }
    
    public BaseButton getBtnCommit() {
        return btnCommit;
    }
    
    public void setBtnCommit(BaseButton btnCommit) {
        this.btnCommit = btnCommit;
    }
    
    /**
     * This returns the EditText inside the wrapper, so initView must have run first to create
     * etVercode.
     */
    public EditText getEtVercode() {
        return etVercode.getEditText();
    }

    
    public BaseButton getBtnVercode() {
        return btnVercode;
    }

    
    public EditText getEtPassword() {
        return etPassword.getEt();
    }

    
    /**
     * This stays null until getBottomBtnList has run at least once.
     */
    public BaseButton getBtnProblem() {
        return btnProblem;
    }

    @Override
    public List<BaseButton> getBottomBtnList() {
        // Each call builds a new problem button and overwrites btnProblem, so getBtnProblem
        // returns the button from the latest call.
        List<BaseButton> list = new ArrayList<BaseButton>();
        btnProblem = new BaseButton(mContext, false, false);
        btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
        btnProblem.getTv().setText(getString("btn_problems"));
        list.add(btnProblem);
        return list;
    }
}
