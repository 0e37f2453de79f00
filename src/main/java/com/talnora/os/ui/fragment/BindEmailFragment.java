/*
 * Attaches an email to an account whose account!password pair arrives as the data argument. The
 * code button sends request 8 and, on success, runs a 60-second countdown on that button. The
 * confirm button sends request 9 and then opens the bind info screen with account!email. When the
 * view is destroyed, a running countdown's remaining time is saved to Efun.db with a timestamp,
 * and initViews restores it on the next visit.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.callback.BindEmailCallback;
import com.talnora.os.callback.GetVercodeCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.BindEmailView;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.TimerCount;

public class BindEmailFragment extends BaseFragment {

    private BindEmailView bindEmailView;
    private String account;
    private String password;
    private TimerCount countDownTimer;

    @Override
    protected View getContentView() {
        return new BindEmailView(mContext);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        bindEmailView = (BindEmailView) mView;
        String[] datas = getArguments().getString("data").split("!");
        // Only a value that splits into exactly two parts sets account and password; otherwise
        // both stay unset.
        if (datas.length == 2) {
            account = datas[0];
            password = datas[1];
        }
        String text = String.format(EfunHelper.getString(mContext, "notice_bind_email"), account);
        bindEmailView.getTvNotice().setText(text);

        // resume a verification-code countdown left over from a previous visit
        long left = EfunDatabase.getSimpleLong(mContext, "Efun.db", "phone_register_left_time");
        long current = EfunDatabase.getSimpleLong(mContext, "Efun.db", "phone_register_current_time");
        // Negative means time remains: with 40000 ms saved as left at time 1000000 and now
        // 1015000, deValue is 15000 - 40000 = -25000, so a 25000 ms countdown resumes.
        long deValue = System.currentTimeMillis() - current - left;
        if (deValue < 0) {
            countDownTimer = new TimerCount(Math.abs(deValue), 1000, bindEmailView.getBtnVercode());
            countDownTimer.start();
        }
    }

    @Override
    protected void initListeners() {
        bindEmailView.getBtnVercode().setOnClickListener(this);
        bindEmailView.getBtnConfirmBind().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == bindEmailView.getBtnVercode()) {
            final String email = bindEmailView.getEtEmail().getText().toString();
            if (TextUtils.isEmpty(email)) {
                toast("toast_empty_email");
                return;
            }
            RequestManager.getInstance().requestEntrance(mContext, 8, new String[] {account, password, email},
                    new GetVercodeCallback() {

                        @Override
                        public void onFinish(boolean result) {
                            if (result) {
                                if (countDownTimer != null) { // 再次点击时停掉上一个倒计时
                                    countDownTimer.cancel();
                                }
                                // Starts only when request 8 reports success, counting 60000 ms in
                                // 1000 ms ticks on the code button.
                                countDownTimer = new TimerCount(60000, 1000, bindEmailView.getBtnVercode());
                                countDownTimer.start();
                            }
                        }
                    });
        } else if (v == bindEmailView.getBtnConfirmBind()) {
            final String email = bindEmailView.getEtEmail().getText().toString();
            String vercode = bindEmailView.getEtVercode().getText().toString();
            if (TextUtils.isEmpty(email)) {
                toast("toast_empty_email");
                return;
            }
            // Only emptiness is checked here; nothing in this code checks the email format or the
            // code's form.
            if (TextUtils.isEmpty(vercode)) {
                toast("toast_empty_verCode");
                return;
            }

            RequestManager.getInstance().requestEntrance(mContext, 9, new String[] {account, vercode, email},
                    new BindEmailCallback() {

                        @Override
                        public void onFinish() {
                            // account!email uses the same bang-separated format that this screen
                            // reads from its own arguments.
                            startFragment(new ShowBindInfoFragment(), "show_bind_info_fragment",
                                    account + "!" + email);
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving the remaining time together with the current timestamp lets initViews work out
        // how much of the countdown elapsed while the screen was gone; cancel stops further ticks
        // on the destroyed button.
        if (countDownTimer != null) {
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "phone_register_left_time",
                    countDownTimer.getCurLeftTime());
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "phone_register_current_time", System.currentTimeMillis());
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
