/*
 * Builds a welcome screen inside the inherited container: a logo, a welcome line, a countdown line
 * whose trailing characters use a separate colour, and a login and a switch-account button.
 * Vertical spacing depends on orientation and on the screen's height-to-width ratio. The two
 * buttons sit in a nested LinearLayout that stacks them in portrait and lines them up side by side
 * in landscape. initView runs from the base constructor, and the getters expose the text views and
 * buttons so callers can update texts and handle clicks.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

public class WelcomeView extends BaseLinearLayout {

    private TextView tvCountdown;
    private TextView tvWelcome;
    private BaseButton btnLogin;
    private BaseButton btnSwitch;

    public WelcomeView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Logo width is a screen-width fraction from LOGO_WELCOME[index], and height applies the
        // ratio at index + 2, keeping the logo's aspect across screen sizes.
        int logoWidth = (int) (mScreenWidth * Constants.ViewSize.LOGO_WELCOME[index]);
        int logoHigh = (int) (logoWidth * Constants.ViewSize.LOGO_WELCOME[index + 2]);

        // 加logo
        ImageView ivLogo = new ImageView(mContext);
        ivLogo.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,"efun_ui_logo"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(logoWidth, logoHigh);
        if(isPortrait){ // 横竖屏logo之间多一个间隔
            params.topMargin = (int) (mTextSize * 2f);
        }else{
            params.topMargin = (int) (mTextSize);
        }
        // Logs the screen size and its height/width ratio, the same ratio that picks the
        // welcome-line margin below.
        EfunLogUtil.logI("====== >mScreenWidth = " + mScreenWidth + "  ," + "mScreenHeight = " + mScreenHeight + " ," + "mScreenHeight/mScreenWidth = " + mScreenHeight*1.0/mScreenWidth);
        container.addView(ivLogo, params);

        // 欢迎XXXX
        tvWelcome = new TextView(mContext);
        // The welcome_member pattern takes one string argument. A fixed text fills it here, and
        // the view stays reachable through getTvWelcome.
        String name = String.format(getString("welcome_member"), "xxxxxxxxx");
        tvWelcome.setText(name);
        tvWelcome.setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_welcome")));
        tvWelcome.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Ratio of height to width. A screen 1920 high by 1080 wide gives about 1.78, so the
        // single mTextSize margin is used; 1080 by 1920 gives 0.5625, and the doubled margin
        // applies. Multiplying by 1.0 avoids integer division, which would turn 0.5625 into 0.
        double screenValue = mScreenHeight*1.0 / mScreenWidth;
        if(screenValue >= 0.75){
            params.topMargin = (int) (mTextSize);
        }else{
            params.topMargin = (int) (mTextSize * 2f);
        }
        params.leftMargin = (int) mTextSize;
        params.rightMargin = (int) mTextSize;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(tvWelcome, params);

        // 多久跳转
        tvCountdown = new TextView(mContext);
        // autologin_soon is formatted with the integer 3 as its argument.
        String str = String.format(getString("autologin_soon"), 3);
        SpannableString countdwon = new SpannableString(str);
        tvCountdown.setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_aulogin_soon")));
        // Only the last three characters of the formatted text get the countdown-number colour,
        // overriding the view's base colour. The text must be at least three characters long, or
        // the span start would be negative.
        countdwon.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_countdown_number"))), countdwon.length() - 3, countdwon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCountdown.setText(countdwon);
        tvCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) mTextSize;
        container.addView(tvCountdown, params);

        // 按钮们
        LinearLayout btnContainer = new LinearLayout(mContext);
        btnContainer.setContentDescription("btnLayout");

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) mTextSize;
        // Portrait stacks the buttons vertically and landscape puts them side by side. The margin
        // on btnSwitch below follows the same choice.
        if(isPortrait){
            btnContainer.setOrientation(VERTICAL);
        }else{
            btnContainer.setOrientation(HORIZONTAL);
        }
        container.addView(btnContainer, params);

        int buttonWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_LOGIN[index]);
        int buttonHigh = (int) (buttonWidth * Constants.ViewSize.BUTTON_LOGIN[index + 2]);

        btnLogin = new BaseButton(mContext, false, true);
        btnLogin.setContentDescription("btnLogin");
        btnLogin.getTv().setText(getString("btn_login_immediately"));
        btnLogin.setTextColorSign(4);
        // Weight 1 on both buttons shares any extra space along the row equally between them.
        params = new LayoutParams(buttonWidth, buttonHigh, 1);
        btnContainer.addView(btnLogin, params);

        btnSwitch = new BaseButton(mContext, false, true);
        btnSwitch.setContentDescription("btnSwitch");
        btnSwitch.getTv().setText(getString("btn_switch_account"));
        btnSwitch.setTextColorSign(4);
        params = new LayoutParams(buttonWidth, buttonHigh, 1);
        // The gap goes above the second button in a vertical stack and to its left in a horizontal
        // row, so it always separates the two buttons.
        if(isPortrait){
            params.topMargin = (int) mTextSize;
        }else{
            params.leftMargin = (int) mTextSize;
        }
        btnContainer.addView(btnSwitch, params);
    }


    public TextView getTvCountdown() {
        return tvCountdown;
    }

    public TextView getTvWelcome() {
        return tvWelcome;
    }

    public BaseButton getBtnLogin() {
        return btnLogin;
    }

    public BaseButton getBtnSwitch() {
        return btnSwitch;
    }
}
