/*
 * Builds the password-retrieval page. Two equally sized retrieval buttons, one by phone and one by
 * email, are stacked in the inherited centerContainer. A common-problems button is supplied
 * separately through getBottomBtnList.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BasePasswordRetrivalButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码方式页面,含找回密码遇到问题
 */
public class PasswordRetrievalMethodView extends BaseRelativeLayout {
    //手机验证重置密码按钮
    private BasePasswordRetrivalButton btnPhone;
    //常见问题按钮
    private BaseButton btnProblem;
    //邮箱重置密码
    private BasePasswordRetrivalButton btnEmail;

    public PasswordRetrievalMethodView(Context context, int sign) {
        super(context, sign);
    }

    @Override
    public void initView() {
        //正常尺寸
        int width = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
        // Height is the computed width times the ratio two entries after index, so both buttons
        // share one size.
        int height = (int) (width * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]);
        btnPhone = new BasePasswordRetrivalButton(mContext, true, sign);
        btnPhone.getTv().setText(getString("password_retrieval_by_phone"));
        LinearLayout.LayoutParams paramsBtnPhone = new LinearLayout.LayoutParams(width, height);
        paramsBtnPhone.topMargin = (int) mTextSize;
        centerContainer.addView(btnPhone, paramsBtnPhone);

        btnEmail = new BasePasswordRetrivalButton(mContext, false, sign);
        btnEmail.getTv().setText(getString("password_retrieval_by_email"));
        LinearLayout.LayoutParams paramsBtnEmail = new LinearLayout.LayoutParams(width, height);
        // mTextSize is truncated before scaling, so 20.6 gives 20 × 0.8 = 16 px.
        paramsBtnEmail.topMargin = (int) ((int) mTextSize * 0.8);
        centerContainer.addView(btnEmail, paramsBtnEmail);
    }

    public BasePasswordRetrivalButton getBtnPhone() {
        return btnPhone;
    }

    public BasePasswordRetrivalButton getBtnEmail() {
        return btnEmail;
    }

    /**
     * Returns null until getBottomBtnList has run, since btnProblem is only created there.
     */
    public BaseButton getBtnProblem() {
        return btnProblem;
    }

    @Override
    public List<BaseButton> getBottomBtnList() {
        List<BaseButton> buttonList = new ArrayList<>();
        btnProblem = new BaseButton(mContext, false, false);
        int resId = EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark");
        btnProblem.getIv().setImageResource(resId);
        btnProblem.getTv().setText(getString("btn_problems"));
        buttonList.add(btnProblem);
        return buttonList;
    }
}
