/*
 * Collects a country code and phone number, filled from saved phone info, and sends "code-number"
 * with code 11 to check whether it is registered. The answer, together with sign and whether a uid
 * came in through "data", picks the next screen: change password, password entry, phone
 * registration or a toast. The country code is chosen in CountryListFragment and comes back
 * through onActivityResult. onDestroyView stores the typed values so a rebuilt view can show them
 * again.
 */
package com.talnora.os.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.CheckAccountCallbackExistence;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.EnterPhoneAccountView;
import com.talnora.os.utils.EfunHelper;

/**
 * 输入手机账号
 */

public class EnterPhoneAccountFragment extends BaseFragment{

	/**
	 * 输入手机账号布局
	 */
	private EnterPhoneAccountView enterPhoneAccountView;
	/**
	 * 进入界面的标记
	 */
	private int sign;
	/**
	 * 手机号/密码信息
	 */
	private String[] values = new String[3];
	/**
	 *  uid
	 */
	private String uid = "";

	@Override
	protected View getContentView() {
		// "sign" must be present, because its value is cast to Integer and then unboxed.
		sign = (Integer) getArguments().get("sign");
		uid = (String) getArguments().get("data");
		// A non-empty uid selects the view constructor that takes the uid and changes the sign 7
		// routing below.
		if(!TextUtils.isEmpty(uid)){
			return new EnterPhoneAccountView(mContext, sign,uid);
		}else{
			return new EnterPhoneAccountView(mContext, sign);
		}
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		values = EfunHelper.getSavedPhoneInfo(mContext);
	}

	@Override
	protected void initViews() {
		enterPhoneAccountView = (EnterPhoneAccountView) mView;
		enterPhoneAccountView.getSpinner().getEtCountryCode().setText(values[0]);
		enterPhoneAccountView.getEtPhoneNumber().setText(values[1]);
	}

	@Override
	protected void initListeners() {
		enterPhoneAccountView.getSpinner().setOnClickListener(this);
		enterPhoneAccountView.getSpinner().getEtCountryCode().setOnClickListener(this);
		enterPhoneAccountView.getBtnNext().setOnClickListener(this);
		enterPhoneAccountView.getBtnProblem().setOnClickListener(this);
	}

	@Override
	protected void initDatas() {}

	@Override
	public void onClick(View v) {
		if(v == enterPhoneAccountView.getSpinner()){
			// The spinner and its code field both open the country list, and the choice returns
			// through onActivityResult.
			startFragmentForResult(this, new CountryListFragment(), "country_list_fragment", sign);
		}else if(v == enterPhoneAccountView.getSpinner().getEtCountryCode()){
			startFragmentForResult(this, new CountryListFragment(), "country_list_fragment", sign);
		}else if(v == enterPhoneAccountView.getBtnProblem()){
			startFragment(new HelpCenterFragment(), "help_center_fragment");
		}else if(v == enterPhoneAccountView.getBtnNext()){
			final String countryCode = enterPhoneAccountView.getSpinner().getEtCountryCode().getText().toString();
			final String phoneNum = enterPhoneAccountView.getEtPhoneNumber().getText().toString();
			if(TextUtils.isEmpty(countryCode)){
				toast("toast_empty_countryCode");
			}else if(TextUtils.isEmpty(phoneNum)){
				toast("toast_empty_phoneNumber");
			}else{
				// The code and number are joined with a hyphen, so "86" and "5551234" become
				// "86-5551234". This same string goes to every next screen.
				RequestManager.getInstance().requestEntrance(mContext, 11, new String[]{countryCode + "-" + phoneNum}, 
						new CheckAccountCallbackExistence() {
													
							@Override
							public void onFinishCheck(boolean exist) {
								// With sign 7, a registered number plus a uid shows a toast, and
								// without a uid opens change password. With other signs, a
								// registered number goes to password entry.
								if(exist){
									if(sign == 7){
										if(!TextUtils.isEmpty(uid)){
											toast("toast_phone_number_registered");
										}else{
											startFragment(new ChangePasswordFragment(), "change_password_fragment",
												      ChangePasswordFragment.PHONE_CHANGE_PWD_SIGN, countryCode + "-" + phoneNum);
										}
									}else{
										startFragment(new EnterPhonePasswordFragment(), "enter_phone_password_fragment", countryCode + "-" + phoneNum);
									}
								}else{
									// With sign 7, an unregistered number plus a uid opens
									// registration, and without a uid shows a toast. Other signs
									// always open registration.
									if(sign == 7){
										if(!TextUtils.isEmpty(uid)){
											// Appends the uid after "!", as in "86-5551234!u1".
											startFragment(new PhoneRegisterFragment(), "phone_register_fragment", sign,countryCode + "-" + phoneNum+"!"+uid);
										}else{
											toast("toast_account_not_register");
										}
									}else{
										startFragment(new PhoneRegisterFragment(), "phone_register_fragment", sign, countryCode + "-" + phoneNum);
									}
								}
							}
						});
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Written back into values, which outlives the view, so the text survives a rebuild of the
		// view.
		values[0] = enterPhoneAccountView.getSpinner().getEtCountryCode().getText().toString();
		values[1] = enterPhoneAccountView.getEtPhoneNumber().getText().toString();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 with result 101 and a non-empty "data" extra replaces the code; any
		// other result keeps what was typed.
		if(requestCode == 100){
			if(resultCode == 101){
				String countryCode = data.getStringExtra("data");
				if(!TextUtils.isEmpty(countryCode)){
					enterPhoneAccountView.getSpinner().getEtCountryCode().setText(countryCode);
				}
			}
		}
	}
}
