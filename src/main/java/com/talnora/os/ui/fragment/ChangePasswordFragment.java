/*
 * Changes an account's password. The sign argument picks one of two flows, and the data argument
 * supplies the account shown on screen. A confirm click validates both fields and sends request 15
 * tagged with EFUN_CHANGE_PWD or PHONE_CHANGE_PWD. On success, a dialog shows the returned
 * password, and its button opens the login screen that matches the flow.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.ResetPasswordCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.ChangePasswordView;
import com.talnora.os.utils.EfunHelper;

public class ChangePasswordFragment extends BaseFragment {

    /**
     * The tag is appended as the fourth value of request 15, chosen by sign.
     */
    public static final String EFUN_CHANGE_PWD = "EFUN_CHANGE_PWD";
    public static final String PHONE_CHANGE_PWD = "PHONE_CHANGE_PWD";

    /**
     * Values expected in the sign argument; only EFUN_CHANGE_PWD_SIGN is compared, so any other
     * value, including a missing one read as 0, takes the phone flow.
     */
    public static final int EFUN_CHANGE_PWD_SIGN = 1;
    public static final int PHONE_CHANGE_PWD_SIGN = 2;

    private ChangePasswordView changePasswordView;
    private String account;

    private int sign;

    @Override
    protected View getContentView() {
        return new ChangePasswordView(mContext);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {

        changePasswordView = (ChangePasswordView) mView;

        // Read in initViews rather than initDatas; only the later click handling uses it.
        sign = getArguments().getInt("sign");

        account = getArguments().getString("data");
        String accountTextShow = String.format(EfunHelper.getString(mContext, "member_name_detail"), account);
        changePasswordView.getTvAccount().setText(accountTextShow);
    }

    @Override
    protected void initListeners() {
        changePasswordView.getBtnConfirm().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == changePasswordView.getBtnConfirm()) {
            String oldPassword = changePasswordView.getEtOldPassword().getText().toString();
            String newPassword = changePasswordView.getEtNewPassword().getText().toString();
            if (TextUtils.isEmpty(oldPassword)) {
                toast("toast_empty_old_password");
                return;
            }
            // Only the new password must meet the 6 to 16 length, no-space rule; the old one only
            // has to be non-empty.
            if (TextUtils.isEmpty(newPassword)) {
                toast("toast_empty_new_password");
                return;
            } else if (newPassword.length() < 6 || newPassword.length() > 16 || newPassword.contains(" ")) {
                toast("toast_password_rule");
                return;
            }

            ResetPasswordCallback callback = new ResetPasswordCallback() {

                @Override
                public void onFinish(String password) {
                    AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
                    bd.setTitle(EfunHelper.getString(mContext, "remind"));
                    // The password passed to onFinish is formatted into the reminder.
                    bd.setMessage(String.format(EfunHelper.getString(mContext, "reset_password_remind"), password));
                    bd.setPositiveButton(EfunHelper.getString(mContext, "login_again"),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The efun flow opens its login screen with sign 4; the phone
                                    // flow opens the phone password screen with the account as
                                    // data.
                                    if (sign == EFUN_CHANGE_PWD_SIGN) {
                                        startFragment(new EfunLoginFragment(), "efun_login_fragment", 4);
                                    } else {
                                        startFragment(new EnterPhonePasswordFragment(),
                                                "enter_phone_password_fragment", account);
                                    }
                                }

                            });
                    bd.show();
                }
            };

            // The two calls differ only in the tag.
            if (sign == EFUN_CHANGE_PWD_SIGN) {
                RequestManager.getInstance().requestEntrance(mContext, 15,
                        new String[] {account, oldPassword, newPassword, EFUN_CHANGE_PWD}, callback);
            } else {
                RequestManager.getInstance().requestEntrance(mContext, 15,
                        new String[] {account, oldPassword, newPassword, PHONE_CHANGE_PWD}, callback);
            }
        }
    }

}
