/*
 * Runs a countdown that either drives a verification-code button or shows an auto-login countdown
 * in a text view and then calls back. The constructor chosen decides the mode: the text view takes
 * precedence in onTick, the button in onFinish, and the two-argument form only records the
 * remaining time. Texts come from string resources prefixed with the SDK language.
 */
package com.talnora.os.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.callback.WelcomeCountDownCallback;
import com.talnora.os.ui.view.base.BaseButton;

/**
 * description：倒计时类，用于各个模块
 */
public class TimerCount extends CountDownTimer {

    private BaseButton mButton;
    /**
     * Text colors captured at construction so onFinish can restore them after the ticks recolor
     * the button.
     */
    private ColorStateList originColor;
    private Context mContext;

    private TextView countDownTextView;
    private WelcomeCountDownCallback welcomeCountDownCallback;

    public TimerCount(long millisInFuture, long countDownInterval, BaseButton mButton){
        super(millisInFuture,countDownInterval);
        this.mButton = mButton;
        this.mContext = mButton.getContext();
        originColor = this.mButton.getTv().getTextColors();
    }
    public TimerCount(long millisInFuture, long countDownInterval, TextView countDownTextView, WelcomeCountDownCallback welcomeCountDownCallback){
        super(millisInFuture,countDownInterval);
        this.countDownTextView = countDownTextView;
        this.mContext = countDownTextView.getContext();
        this.welcomeCountDownCallback = welcomeCountDownCallback;
    }

    /**
     * Remaining milliseconds from the latest tick; 0 until the first tick and not reset by
     * onFinish.
     */
    private long curLeftTime;

    /**
     * No view or callback: onTick only stores the time and onFinish does nothing; mContext stays
     * null, so createString must not be called on such an instance.
     */
    public TimerCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long curLeftTime) {
        Log.i("efun","当前剩余时间："+curLeftTime);
        this.curLeftTime = curLeftTime;
        if (countDownTextView != null){
            // Integer division truncates: 4999 ms left shows 4.
            long curSecond = curLeftTime / 1000;
            String countDownText = String.format(createString("autologin_soon"), curSecond);
            SpannableString countDownSp = new SpannableString(countDownText);
            countDownTextView.setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_aulogin_soon")));
            // The last three characters of the formatted text get the number color, so what is
            // highlighted depends on how the localized text ends.
            countDownSp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_countdown_number"))),countDownSp.length()-3,countDownSp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countDownTextView.setText(countDownSp);
        }else if (mButton != null){
            // The button stays disabled for the whole countdown and shows the label followed by
            // the seconds in parentheses, such as "(59)".
            mButton.setEnabled(false);
            String initStr = createString("btn_get_vercode");
            String second = String.valueOf(curLeftTime / 1000);
            mButton.getTv().setText(initStr + "(" + second + ")");
            mButton.getTv().setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_btn_text_clicked")));
        }
    }

    @Override
    public void onFinish() {
        if (mButton != null){
            // Restores the button to its clickable state, plain label and the colors saved by the
            // constructor.
            mButton.setEnabled(true);
            mButton.getTv().setText(createString("btn_get_vercode"));
            mButton.getTv().setTextColor(originColor);
        }else if (welcomeCountDownCallback != null){
            // Only reached without a button, so the welcome callback fires once the text view
            // countdown ends.
            welcomeCountDownCallback.onFinish();
        }
    }

    public long getCurLeftTime(){
        return curLeftTime;
    }

    public String createString(String key) {
        // Keys are the lowercased language, an underscore and the key: language "EN" with key
        // "btn_get_vercode" looks up "en_btn_get_vercode".
        String nowLanguage = EfunResConfiguration.getSDKLanguage(mContext)
                .toLowerCase();
        if (!TextUtils.isEmpty(nowLanguage)) {
            String newkey = nowLanguage + "_" + key;
            return EfunResourceUtil.findStringByName(mContext, newkey);
        } else {
            // Without a language the lookup is skipped and an empty string is returned, which the
            // button or text view then shows.
            EfunLogUtil.logE("sdk has not set the value of language,please check it!");
            return "";
        }
    }
}
