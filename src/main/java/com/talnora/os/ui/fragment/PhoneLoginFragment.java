/*
 * Logs in with a country code, phone number and password, then chooses the next page from what the
 * server reports about a bound email. The Next button checks the three trimmed fields in order and
 * stops at the first empty one with a toast. If all three are filled, it sends request 16 with the
 * account as "code-number" plus the password. Tapping the country spinner or its code field opens
 * CountryListFragment for a result. onActivityResult then writes the chosen code back into the
 * field.
 */
package com.talnora.os.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.CheckBindEmailPhoneCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.PhoneLoginView;

/**
 * 手机号码登录，输入手机号码跟密码去登录
 */
public class PhoneLoginFragment extends BaseFragment {
    private PhoneLoginView phoneLoginView;
    @Override
    protected View getContentView() {
        return new PhoneLoginView(mContext);
    }

    @Override
    protected void initViews() {
        // The cast holds because getContentView always returns a PhoneLoginView.
        phoneLoginView = (PhoneLoginView) mView;
    }

    @Override
    protected void initListeners() {
        phoneLoginView.getBtnNext().setOnClickListener(this);
        phoneLoginView.getSpinner().setOnClickListener(this);
        phoneLoginView.getSpinner().getEtCountryCode().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == phoneLoginView.getBtnNext()) { // 登录
            final String countryCode = phoneLoginView.getSpinner().getEtCountryCode().getText().toString().trim();
            final String phoneNum = phoneLoginView.getEtPhoneNumber().getText().toString().trim();
            // The password is trimmed like the other fields, so leading or trailing spaces are
            // never sent.
            final String password = phoneLoginView.getEtPassword().getText().toString().trim();
            if (TextUtils.isEmpty(countryCode)) { // 国家名不能为空
                toast("toast_empty_countryCode");
                return;
            }
            if (TextUtils.isEmpty(phoneNum)) { // 手机号码不能为空
                toast("toast_empty_phoneNumber");
                return;
            }
            if (TextUtils.isEmpty(password)) { // 密码不能为空
                toast("toast_empty_password");
                return;
            }
            // The account is built as countryCode + "-" + phoneNum, e.g. "44" and "7000" give
            // "44-7000", and the same string starts the "data" argument of either next page.
            RequestManager.getInstance().requestEntrance(mContext, 16, new String[] { countryCode + "-" + phoneNum, password },
                    new CheckBindEmailPhoneCallback() {
                        @Override
                        public void onFinish(String email, String phone) {
                            // 判断email得值，如果为空则跳转到绑定邮箱界面
                            if (!TextUtils.isEmpty(email)) {
                                // 跳转到show_bind_info_fragment界面
                                startFragment(new ShowBindInfoFragment(), "show_bind_info_fragment", countryCode + "-" + phoneNum + "!" + email);
                            } else {
                                // 跳转到bind_email_fragment界面
                                startFragment(new BindEmailFragment(), "bind_email_fragment", countryCode + "-" + phoneNum + "!" + password);
                            }
                        }
                    });
        } else if (view == phoneLoginView.getSpinner()) { // 国家列表dialog
            startFragmentForResult(PhoneLoginFragment.this, new CountryListFragment(), "country_list_fragment", 7);
        } else  if (view == phoneLoginView.getSpinner().getEtCountryCode()) { // 国家列表dialog
            startFragmentForResult(PhoneLoginFragment.this, new CountryListFragment(), "country_list_fragment", 7);
        }
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result code 101 is handled, and an empty "data" extra leaves
        // the typed country code unchanged.
        if (requestCode == 100 && resultCode == 101) { // 获取到国家区域
            String result = data.getStringExtra("data");
            if (!TextUtils.isEmpty(result)) {
                phoneLoginView.getSpinner().getEtCountryCode().setText(result);
            }
        }
    }
}
