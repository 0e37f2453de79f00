/*
 * Builds a phone registration or upgrade screen with a header, a code field and its request
 * button, a password field and a submit button. For sign 1 it also adds a user-agreement row. The
 * inherited sign decides the header content, the style codes, the submit text and whether the
 * agreement row exists. initView adds the header first and then creates the four core widgets. It
 * places them stacked when isPortrait is true, or as two horizontal rows inside a RelativeLayout
 * otherwise, and adds the agreement row last.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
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

public class PhoneRegisterView extends BaseRelativeLayout {
	/**
	 * 注册手机号码
	 */
	private TextView tvPhoneNumber;
	/**
	 * 同意用户协议
	 */
	private LinearLayout agreementLayout;
	private ImageView ivAgree;
	private TextView tvAgreement;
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
	 * 确定
	 */
	private BaseButton btnRegister;
	/**
	 * 底部问题按钮
	 */
	private BaseButton btnProblem;
    
    /**
     * sign and uid go to the base class and come back as inherited fields. uid is read only for
     * the guest header, which is shown when sign is not 1.
     */
    public PhoneRegisterView(Context context, int sign, String uid) {
        super(context, sign, uid);
    }

    @Override
    public void initView() {
        showMemberPhoneNumber();
        
        // Width is the screen width times the ratio at index, and height is that width times the
        // ratio at index + 2. For example, 1080 × 0.5 gives 540, and 540 × 0.2 gives 108.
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
        newRegisterBtn();

        if (isPortrait) {
            LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(editTextWidth, editTextHeight);
            editParams.topMargin = (int)(0.8 * mTextSize);
            centerContainer.addView(etVercode, editParams);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            buttonParams.topMargin = (int)(0.8 * mTextSize);
            centerContainer.addView(btnVercode, buttonParams);
            // etPassword reuses editParams and btnRegister reuses buttonParams, so changing either
            // params object moves both rows.
            centerContainer.addView(etPassword, editParams);
            centerContainer.addView(btnRegister, buttonParams);
            
            // 同意用户协议
            if (sign == 1) {
                newAgreementLayout();
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The margins are 2 × mTextSize on the left and right and 0.5 × mTextSize on top,
                // e.g. 80, 20 and 80 px for an mTextSize of 40.
                llParams.setMargins((int)(2.0f * mTextSize), (int)(0.5 * mTextSize), (int)(2.0f * mTextSize), 0);
                centerContainer.addView(agreementLayout, llParams);
            }
        } else {
            RelativeLayout rlContainer = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            centerContainer.addView(rlContainer, rlParams);
            // 验证码和验证码获取按钮
            LinearLayout llVercode = new LinearLayout(mContext);
            llVercode.setOrientation(LinearLayout.HORIZONTAL);
            // Generated ids let the password row sit BELOW this row. They also let the agreement
            // row sit BELOW the password row and ALIGN_RIGHT with it.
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
            llPassword.addView(btnRegister, buttonParams);
            
            // 同意用户协议
            if (sign == 1) {
                newAgreementLayout();
                RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                llParams.setMargins((int)(2.0f * mTextSize), (int)(0.5 * mTextSize), (int)(2.0f * mTextSize), 0);
                // The agreement row is placed under the password row with its right edge aligned
                // to that row, inset by the 2 × mTextSize right margin. btnRegister is the last
                // child of llPassword, so this aligns the agreement row with the submit button.
                llParams.addRule(RelativeLayout.BELOW, llPassword.getId());
                llParams.addRule(RelativeLayout.ALIGN_RIGHT, llPassword.getId());
                rlContainer.addView(agreementLayout, llParams);
            }
        }
    }
    /**
     * 验证码输入框
     */
    private void newVercodeEditText() {
        // sign 1 takes style code 3 and any other value takes 9. newPasswordEditText uses the same
        // pair.
        if (sign == 1) {
            etVercode = new BaseEditText(mContext, 3);
        } else {
            etVercode = new BaseEditText(mContext, 9);
        }
        String hintSgtring = getString("hint_vercode");
        etVercode.getEditText().setHint(hintSgtring);
    }
    /**
     * 获取验证码
     */
    private void newVercodeBtn() {
        btnVercode = new BaseButton(mContext, false, true);
        btnVercode.setTextColorSign(sign);
        String hintSgtring = getString("btn_get_vercode");
        btnVercode.getTv().setText(hintSgtring);
    }
    /**
     * 密码输入框
     */
    private void newPasswordEditText() {
        if (sign == 1) {
            etPassword = new BasePasswordEditText(mContext, 3);
        } else {
            etPassword = new BasePasswordEditText(mContext, 9);
        }
        String hintSgtring = getString("hint_password");
        etPassword.getEt().setHint(hintSgtring);
    }
    /**
     * 确定
     */
    private void newRegisterBtn() {
        btnRegister = new BaseButton(mContext, false, true);
        btnRegister.setTextColorSign(sign);
        // sign 1 labels the button with the register text and any other value with the upgrade
        // text.
        if (sign == 1) {
            String registerString = getString("btn_register");
            btnRegister.getTv().setText(registerString);
        } else {
            String upgradeString = getString("btn_upgrade");
            btnRegister.getTv().setText(upgradeString);
        }
    }
    /**
     * 同意用户协议
     */
    private void newAgreementLayout() {
        agreementLayout = new LinearLayout(mContext);
        agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
        agreementLayout.setGravity(Gravity.CENTER);
        // The icon side and the agreement text size share 0.7 × mTextSize in pixels, e.g. 28 px
        // for 40, so both sit evenly in the centered row.
        int iconSize = (int)(0.7 * mTextSize);
        ivAgree = new ImageView(mContext);
        ivAgree.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_phone_agreement"));
        // The icon shows as selected unless ProxyManager reports DISAGREE, so every other stored
        // value counts as agreed.
        if (ProxyManager.getInstance().getUserAgreement() == ProxyManager.DISAGREE) {
            ivAgree.setSelected(false);
        } else {
            ivAgree.setSelected(true);
        }
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        agreementLayout.addView(ivAgree, llParams);
        tvAgreement = new TextView(mContext);
        String agreementEntranceString = getString("agreement_entrance");
        tvAgreement.setText(agreementEntranceString);
        tvAgreement.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        Resources resources = getResources();
        int colorId = EfunResourceUtil.findColorIdByName(mContext, "ui_text_member_phone_number");
        tvAgreement.setTextColor(resources.getColor(colorId));
        agreementLayout.addView(tvAgreement);
    }

    /**
     * 显示手机号码
     */
    private void showMemberPhoneNumber() {
        // sign 1 shows a label and the number as two TextViews, stacked in portrait and side by
        // side in landscape. tvPhoneNumber is assigned only in this branch, so it stays null for
        // other sign values.
        if (sign == 1) {
            LinearLayout llContainer = new LinearLayout(mContext);
            if (isPortrait) {
                llContainer.setOrientation(LinearLayout.VERTICAL);
            } else {
                llContainer.setOrientation(LinearLayout.HORIZONTAL);
            }
            llContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            centerContainer.addView(llContainer, llParams);

            TextView memberPhone = new TextView(mContext);
            memberPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.8 * mTextSize));
            Resources resources = getResources();
            int colorId = EfunResourceUtil.findColorIdByName(mContext, "ui_text_member_phone_number");
            memberPhone.setTextColor(resources.getColor(colorId));
            String registerPhoneNumString = getString("register_phone_number");
            memberPhone.setText(registerPhoneNumString);
            llContainer.addView(memberPhone);

            tvPhoneNumber = new TextView(mContext);
            tvPhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.8 * mTextSize));
            tvPhoneNumber.setTextColor(resources.getColor(colorId));
            // The number starts as a fixed literal. Callers can change it through
            // getTvPhoneNumber.
            tvPhoneNumber.setText("+xxx xxxxxx");
            llContainer.addView(tvPhoneNumber);

        } else {
            // 国际会员显示名字
            TextView guestName = new TextView(mContext);
            guestName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.8 * mTextSize));
            Resources resources = getResources();
            guestName.setTextColor(resources.getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_help_center")));
            // The guest format's first specifier takes uid. String.format writes a null uid as the
            // text "null".
            String format = String.format(getString("guest"), uid);
            guestName.setText(format);

            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only the guest line gets a top margin of one mTextSize; the phone-number container
            // is added without one.
            llParams.topMargin = (int)mTextSize;
            centerContainer.addView(guestName, llParams);
        }
    }


    
    public TextView getTvPhoneNumber() {
        return tvPhoneNumber;
    }

    
    public EditText getEtVercode() {
        return etVercode.getEditText();
    }

    
    public BaseButton getBtnVercode() {
        return btnVercode;
    }

    
    public EditText getEtPassword() {
        return etPassword.getEt();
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

    
    public BaseButton getBtnProblem() {
        return btnProblem;
    }

    @Override
    public List<BaseButton> getBottomBtnList() {
        List<BaseButton> list = new ArrayList<BaseButton>();
        // Each call builds a new problem button and overwrites btnProblem, which stays null until
        // the first call.
        btnProblem = new BaseButton(mContext, false, false);
        btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
        btnProblem.getTv().setText(getString("btn_problems"));
        list.add(btnProblem);
        return list;
    }
}
