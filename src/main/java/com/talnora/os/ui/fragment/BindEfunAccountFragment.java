/*
 * Binds the device guest id, passed in as the data argument, to a new account and password. A
 * confirm click first validates both inputs locally, then sends request 20 with account, password
 * and id. On success it stores the login type and the credentials, then offers a dialog whose
 * button logs in with request 6.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.callback.MacBindCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.BindEfunAccountView;
import com.talnora.os.utils.EfunHelper;

public class BindEfunAccountFragment extends BaseFragment {

    private BindEfunAccountView bindEfunAccountView;
    private String uid = "";

    @Override
    protected View getContentView() {
        return new BindEfunAccountView(mContext);
    }

    @Override
    protected void initViews() {
        bindEfunAccountView = (BindEfunAccountView) mView;
        String text = String.format(EfunHelper.getString(mContext, "guest"), uid);
        bindEfunAccountView.getTvDesc().setText(text);
    }

    @Override
    protected void initDatas() {
        // Must run before initViews, which formats uid into the description text.
        uid = getArguments().getString("data");
    }

    @Override
    protected void initListeners() {
        bindEfunAccountView.getBtnConfirm().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == bindEfunAccountView.getBtnConfirm()) {
            final String account = bindEfunAccountView.getEtAccount().getText().toString().trim();
            final String pwd = bindEfunAccountView.getEtPassword().getText().toString();

            // The trimmed account must be 6 to 18 characters, start with a letter and continue
            // with word characters: abcdef and ab12_x pass, while 1abcde fails.
            if (TextUtils.isEmpty(account)) {
                toast("toast_empty_account");
                return;
            } else if (account.length() < 6 || account.length() > 18 || !account.matches("^[a-zA-Z]+\\w+$")) {
                toast("toast_account_rule");
                return;
            }
            // The password is not trimmed, so a space anywhere is rejected, as is any length
            // outside 6 to 16.
            if (TextUtils.isEmpty(pwd)) {
                toast("toast_empty_password");
                return;
            } else if (pwd.length() < 6 || pwd.length() > 16 || pwd.contains(" ")) {
                toast("toast_password_rule");
                return;
            }

            RequestManager.getInstance().requestEntrance(mContext, 20, new String[] {account, pwd, uid},
                    new MacBindCallback() {

                        @Override
                        public void onFinish(final String password) {
                            // Records efun as the login type under login_type_key in Efun.db.
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "login_type_key", "efun");

                            // Persists the typed account and password, while the login below uses
                            // the password handed to onFinish instead.
                            EfunHelper.saveValuesByEfunDES(mContext, new String[] {account, pwd});

                            AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
                            bd.setTitle(EfunHelper.getString(mContext, "remind"));
                            // The password passed to onFinish is formatted into the success
                            // message.
                            bd.setMessage(String.format(EfunHelper.getString(mContext, "mac_bind_efun_success"), password));
                            bd.setPositiveButton(EfunHelper.getString(mContext, "btn_login_immediately"),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            RequestManager.getInstance()
                                                    .requestEntrance(mContext, 6, new String[] {account, password}, null);
                                        }
                                    });
                            bd.show();
                        }
                    });
        }
    }
}
