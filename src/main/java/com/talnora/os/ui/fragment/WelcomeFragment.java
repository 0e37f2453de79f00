/*
 * Greets a returning user by login type and, after a four-second countdown, repeats that login
 * automatically. The "data" argument chooses both the greeting in initViews and the request in
 * loginProcessor. loginProcessor runs when the TimerCount finishes or when the login button is
 * pressed. The switch button stops the timer and clears the stored third-party ids. It also logs
 * out of VK and Facebook where they were in use, then opens IndexFragment.
 */
package com.talnora.os.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.callback.WelcomeCountDownCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.WelcomeView;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.os.utils.TimerCount;
import com.talnora.vk.sdk.entrance.VkManager;
import com.facebook.efun.EfunFacebookProxy;

/**
 * 欢迎界面
 */
public class WelcomeFragment extends BaseFragment {
    private WelcomeView welcomeView;
    private TimerCount countDownTimer;
    private String loginType;



    @Override
    protected View getContentView() {
        return new WelcomeView(mContext);
    }

    @Override
    protected void initViews() {
        welcomeView = (WelcomeView) mView;

        // loginType must not be null, since a switch on a null String throws NullPointerException.
        loginType = getArguments().getString("data");
        String loginInfo = null;
        switch (loginType) {
            case "phone_login":
                // The saved phone values hold code and number at [0] and [1], shown joined as
                // "code-number"; loginProcessor also reads the password at [2].
                String[] values = EfunHelper.getSavedPhoneInfo(mContext);
                loginInfo = String.format(EfunHelper.getString(mContext, "welcome_member"),
                        values[0] + "-" + values[1]);
                break;
            case "efun":
                String[] efunValues = EfunHelper.getSavedEfunInfo(mContext);
                loginInfo = String.format(EfunHelper.getString(mContext, "welcome_member"), efunValues[0]);
                break;
            case "mac":
                String userId = EfunDatabase.getSimpleString(mContext, "Efun.db", "efun_user_id");
                loginInfo = String.format(EfunHelper.getString(mContext, "welcome_visitor"), userId);
                break;
            // Every other type, including fb, twitter, google and vk, gets the third-party
            // greeting with the stored user id. Only "fb" is shown as "facebook"; the others print
            // loginType itself, e.g. "google".
            default:
                userId = EfunDatabase.getSimpleString(mContext, "Efun.db", "efun_user_id");
                if ("fb".equals(loginType)) {
                    loginInfo = String.format(EfunHelper.getString(mContext, "welcome_third_user"), "facebook", userId);
                } else {
                    loginInfo = String.format(EfunHelper.getString(mContext, "welcome_third_user"), loginType, userId);
                }
                break;
        }
        welcomeView.getTvWelcome().setText(loginInfo);
        // A 4000 ms countdown in 1000 ms ticks is shown in the countdown text; when it ends, the
        // login runs without a tap.
        countDownTimer = new TimerCount(4000, 1000, welcomeView.getTvCountdown(), new WelcomeCountDownCallback() {
            @Override
            public void onFinish() {
                loginProcessor();
            }
        });
        countDownTimer.start();
    }

    @Override
    protected void initListeners() {
        welcomeView.getBtnLogin().setOnClickListener(this);
        welcomeView.getBtnSwitch().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == welcomeView.getBtnLogin()) {
            // Cancelling first keeps the timer's onFinish from running loginProcessor a second
            // time.
            countDownTimer.cancel();
            loginProcessor();
        } else if (view == welcomeView.getBtnSwitch()) {
            countDownTimer.cancel();
            // 注销登陆，清楚uid
            EfunDatabase.saveSimpleInteger(mContext, "Efun.db", "login_status",
                2);
            // Blanking every third-party id keeps a later login from reusing the previous account.
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "vk_id", "");
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "twitter_id", "");
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "fb_id", "");
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "google_id", "");
            // 清楚vk的参数
            if (EfunLoginUtils.getInstance().getVkOrder() != null) {
                VkManager.getInstance().vkLoginOut();
            }

            // facebook注销登录
            if ("fb".equals(EfunDatabase.getSimpleString(mContext, "Efun.db",
                    "login_type_key"))) {
                new EfunFacebookProxy(mContext).fbLogout((Activity) mContext);
            }
            startFragment(new IndexFragment(), "index_fragment");
        }
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the page (back, the activity finishing) stops the automatic login.
        countDownTimer.cancel();
    }

    private void loginProcessor(){
        switch (loginType) {
            case "phone_login":
                String[] phoneValues = EfunHelper.getSavedPhoneInfo(mContext);
                // Rebuilds "code-number" from the saved phone values and sends it with the saved
                // password under request 7, the same request PhoneRegisterFragment sends after
                // registering.
                RequestManager.getInstance().requestEntrance(mContext, 7, new String[] { phoneValues[0]+"-"+phoneValues[1], phoneValues[2] }, null);
                break;
            case "fb":
                // Third-party types send no arguments; each has its own request code: fb 3,
                // twitter 4, google 2, vk 5.
                RequestManager.getInstance().requestEntrance(mContext, 3, null, null);
                break;
            case "twitter":
                RequestManager.getInstance().requestEntrance(mContext, 4, null, null);
                break;
            case "google":
                RequestManager.getInstance().requestEntrance(mContext, 2, null, null);
                break;
            case "vk":
                RequestManager.getInstance().requestEntrance(mContext, 5, null, null);
                break;
            case "efun":
                String[] values = EfunHelper.getSavedEfunInfo(mContext);
                RequestManager.getInstance().requestEntrance(mContext, 6, values, null);
                break;
            case "mac":
                // "mac" sends no login request here; it hands "mac" to IndexFragment as its data.
                startFragment(new IndexFragment(), "index_fragment",loginType);
                break;
            default:
                // An unrecognised type is logged and the user is sent to IndexFragment with no
                // data.
                EfunLogUtil.logE("can not identify loginType ="+ loginType);
                startFragment(new IndexFragment(), "index_fragment");
                break;
        }

    }
}
