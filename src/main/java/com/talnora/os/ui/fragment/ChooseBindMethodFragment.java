/*
 * Offers two binding routes, efun account or phone, and each button's destination depends on
 * whether sign is UPGRADE, BIND_EMAIL or any other value. The phone button is hidden when
 * EfunLoginUtils has no phone order.
 */
package com.talnora.os.ui.fragment;

import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.ui.view.ChooseBindMethodView;
import com.talnora.os.utils.EfunLoginUtils;

public class ChooseBindMethodFragment extends BaseFragment {

    private ChooseBindMethodView chooseBindMethodView;

    private int sign;

    @Override
    protected View getContentView() {
        // Read here rather than in initDatas because the view constructor needs it, and
        // getContentView runs first.
        sign = getArguments().getInt("sign");
        return new ChooseBindMethodView(mContext, sign);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        chooseBindMethodView = (ChooseBindMethodView) mView;
        if (EfunLoginUtils.getInstance().getPhoneOrder() == null) {
            chooseBindMethodView.getBtnPhone().setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        chooseBindMethodView.getBtnPhone().setOnClickListener(this);
        chooseBindMethodView.getBtnEfun().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == chooseBindMethodView.getBtnEfun()) {
            if (sign == ChooseBindMethodView.UPGRADE) {
                // The device user id stored in Efun.db is passed as data; BindEfunAccountFragment
                // shows it and sends it with its bind request.
                String uid = EfunDatabase.getSimpleString(mContext, "Efun.db", "efun_mac_userid");
                startFragment(new BindEfunAccountFragment(), "bind_efun_account_fragment", 7, uid);
            } else if (sign == ChooseBindMethodView.BIND_EMAIL) {
                // BIND_EMAIL opens a login screen from either button, while any other non-UPGRADE
                // sign opens an account entry screen.
                startFragment(new EfunLoginFragment(), "efun_login_fragment", 7);
            } else {
                startFragment(new EnterEfunAccountFragment(), "enter_efun_account_fragment", 7);
            }
        } else if (v == chooseBindMethodView.getBtnPhone()) {
            if (sign == ChooseBindMethodView.UPGRADE) {
                String uid = EfunDatabase.getSimpleString(mContext, "Efun.db", "efun_mac_userid");
                // 跳转到手机号注册界面
                startFragment(new EnterPhoneAccountFragment(), "enter_phone_account_fragment", 7, uid);
            } else if (sign == ChooseBindMethodView.BIND_EMAIL) {
                // The only route here that passes no sign.
                startFragment(new PhoneLoginFragment(), "phone_login_fragment");
            } else {
                startFragment(new EnterPhoneAccountFragment(), "enter_phone_account_fragment", 7);
            }
        }
    }
}
