/*
 * Registers a phone account with a verification code and password, or, when sign is 7, binds the
 * phone to the uid passed in. getContentView parses the arguments before building the view,
 * because the view needs sign and uid. The code button sends request 12 and, on success, restarts
 * a 60-second TimerCount. onDestroyView stores the time left and a timestamp in Efun.db, and
 * initViews uses them to resume the countdown when the view is rebuilt. The register button
 * validates input, then sends request 21 (binding) or 13 (registering). Each path ends in a dialog
 * whose button sends request 7 with the account and password.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.callback.GetVercodeCallback;
import com.talnora.os.callback.MacBindCallback;
import com.talnora.os.callback.RegisterCallback;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.PhoneRegisterView;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.TimerCount;

/**
 * 手机注册界面，输入验证码跟密码注册
 */
public class PhoneRegisterFragment extends BaseFragment {
    private PhoneRegisterView phoneRegisterView;
    private TimerCount countDownTimer;
    /**
     * With sign 1, "data" holds only the phone number and the agreement controls get listeners.
     * Any other value expects "phone!uid" in "data".
     */
    private int sign;// 标记从哪个界面过来的，绑定界面忽略用户协议
    private String phoneNum;
    private String uid;
    /**
     * Holds the code and password typed so far. onDestroyView fills it and initViews writes it
     * back, so the input survives the view being recreated while this fragment object lives.
     */
    private String[] values = new String[2];

    @Override
    protected View getContentView() {
        // A missing "sign" key reads as 0 from the Bundle, which takes the "phone!uid" branch.
        sign = getArguments().getInt("sign");
        if (sign == 1) {
            phoneNum = getArguments().getString("data");
        } else {
            // "data" must contain "!" or data[1] throws; e.g. "44-7000!123" gives phoneNum
            // "44-7000" and uid "123".
            String[] data = getArguments().getString("data").split("!");
            phoneNum = data[0];
            uid = data[1];
        }
        return new PhoneRegisterView(mContext, sign, uid);
    }

    @Override
    protected void initViews() {
        phoneRegisterView = (PhoneRegisterView) mView;
        phoneRegisterView.getEtVercode().setText(values[0]);
        phoneRegisterView.getEtPassword().setText(values[1]);
        if (sign == 1) {
            phoneRegisterView.getTvPhoneNumber().setText(phoneNum);
        }
        long leftTime = EfunDatabase.getSimpleLong(mContext, "Efun.db",
                "phone_register_left_time");
        long currentTime = EfunDatabase.getSimpleLong(mContext, "Efun.db",
                "phone_register_current_time");
        // The time since the save minus the time that was left; a negative value means the
        // countdown has not run out. E.g. saved with 45000 ms left and reopened 20000 ms later:
        // 20000 - 45000 = -25000, so a timer restarts for 25000 ms.
        long mils = (System.currentTimeMillis() - currentTime) - leftTime;
        if (mils < 0) {
            countDownTimer = new TimerCount(Math.abs(mils), 1000, phoneRegisterView.getBtnVercode());
            countDownTimer.start();
        }
    }

    @Override
    protected void initListeners() {
        if (sign == 1) {
            phoneRegisterView.getIvAgree().setOnClickListener(this);
            phoneRegisterView.getTvAgreement().setOnClickListener(this);
        }
        phoneRegisterView.getBtnVercode().setOnClickListener(this);
        phoneRegisterView.getBtnProblem().setOnClickListener(this);
        phoneRegisterView.getBtnRegister().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == phoneRegisterView.getBtnVercode()) {// 验证码倒计时
            RequestManager.getInstance().requestEntrance(mContext, 12, new String[] { phoneNum },
                    new GetVercodeCallback() {
                        @Override
                        public void onFinish(boolean isOk) {
                            if (isOk) {
                                // Cancelling first keeps only one timer updating the button.
                                if (countDownTimer != null) { // 再次点击时停掉上一个倒计时
                                    countDownTimer.cancel();
                                }
                                // A 60000 ms countdown in 1000 ms ticks drives the code button.
                                countDownTimer = new TimerCount(60000, 1000, phoneRegisterView.getBtnVercode());
                                countDownTimer.start();
                            }
                        }});
        } else if (view == phoneRegisterView.getBtnRegister()) { // 注册按钮
            String vercode = phoneRegisterView.getEtVercode().getText().toString().trim();
            // Unlike the code, the password is not trimmed, so a space anywhere in it fails the
            // format rule below.
            String password = phoneRegisterView.getEtPassword().getText().toString();
            if (TextUtils.isEmpty(vercode)) { // 验证码不能为空
                toast("toast_empty_verCode");
                return;
            } else if (TextUtils.isEmpty(password)) { // 密码不能为空
                toast("toast_empty_password");
                return;
            } else if (password.length() < 6 || password.length() > 16 || password.contains(" ")) {// 密码格式不对
                toast("toast_password_rule");
                return;
            } else if (phoneRegisterView.getIvAgree() != null && !phoneRegisterView.getIvAgree().isSelected()) { // 必须选择用户协议
                toast("toast_user_agreement");
                return;
            }

            if (sign == 7) {// mac输入手机号码绑定
                // Arguments are phone, password, uid and vercode, in that order.
                RequestManager.getInstance().requestEntrance(mContext, 21, new String[] {
                        phoneNum, password, uid, vercode }, new MacBindCallback() {
                            @Override
                            public void onFinish(final String password) {
                                // The callback's password parameter shadows the typed one, so the
                                // password returned by the server is what gets saved, shown and
                                // used to log in.
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "login_type_key",
                                        "phone_login");
                                // phoneNum is expected as "code-number"; the split gives the code
                                // and number, which are stored together with the password.
                                String[] values = phoneNum.split("-");
                                EfunHelper.savePhoneValuesByEfunDES(mContext, new String[] { values[0], values[1], password });
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle(EfunHelper.getString(mContext, "remind"));
                                builder.setMessage(String.format(EfunHelper.getString(mContext, "mac_bind_phone_success"), password));
                                builder.setPositiveButton(EfunHelper.getString(mContext, "btn_login_immediately"),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Logs in with the same "code-number" account and
                                                // the returned password, passing no callback.
                                                RequestManager.getInstance().requestEntrance(mContext, 7,
                                                        new String[] { phoneNum, password }, null);
                                            }
                                        });
                                builder.show();
                            }
                        });
            } else {
                // Arguments are phone, password and vercode, in that order.
                RequestManager.getInstance().requestEntrance(mContext, 13,new String[] { phoneNum, password, vercode },
                        new RegisterCallback() {
                            @Override
                            public void onFail(Bitmap bitmap) {
                                // A failed registration is only logged; no toast is shown to the
                                // user.
                                EfunLogUtil.logE("phone register need vercode bitmap :" + bitmap);
                            }

                            @Override
                            public void onSuccess(String userName, String password) {
                                // userName and password here come from the register callback, not
                                // from the input fields.
                                showLoginDialog(mContext, userName, password);// dialog提示登录
                            }
                        });
            }
        } else if (view == phoneRegisterView.getBtnProblem()) { // 帮助中心页面
            startFragment(new HelpCenterFragment(), "help_center_fragment");
        } else if (view == phoneRegisterView.getTvAgreement()) { // 用户协议
            startFragment(new UserAgreementFragment(), "user_agreement_fragment");
        } else if (view == phoneRegisterView.getIvAgree()) { // 选择框
            phoneRegisterView.getIvAgree().setSelected(!phoneRegisterView.getIvAgree().isSelected());
        }
    }

    /**
     * 注册成功后弹窗提示立即登录
     */
    private void showLoginDialog(final Context cxt, final String userName, final String password) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setTitle(EfunHelper.getString(cxt, "remind"));
        builder.setMessage(String.format(EfunHelper.getString(cxt, "register_success_remind"), password));
        builder.setPositiveButton(EfunHelper.getString(cxt, "btn_login_immediately"),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The login request passes no callback, so its result is left to RequestManager.
                RequestManager.getInstance().requestEntrance(cxt, 7, new String[] { userName, password }, null);
            }
        });
        builder.show();
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            // The remaining time and the wall-clock time are saved together so initViews can
            // subtract one from the other later. The timer is then cancelled and cleared, so it no
            // longer touches the destroyed view.
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "phone_register_left_time",
                    countDownTimer.getCurLeftTime());
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "phone_register_current_time",
                    System.currentTimeMillis());
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 保存验证码和密码
        values[0] = phoneRegisterView.getEtVercode().getText().toString();
        values[1] = phoneRegisterView.getEtPassword().getText().toString();
        // 重置用户协议状态
        ProxyManager.getInstance().setUserAgreement(0);
    }

}
