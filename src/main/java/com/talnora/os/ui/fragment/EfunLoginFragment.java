/*
 * Shows an account login form and sends the trimmed account and password to RequestManager when
 * Login is tapped. The fields are filled from a name and password passed in the "data" argument,
 * or else from saved account info. getContentView reads the arguments before initViews runs, so
 * whatever it parses decides which source fills the fields. With sign 7, a callback that checks
 * the bound email routes to a bind screen. With sign 4, the register, forgot-password and help
 * buttons are also wired. onDestroyView copies the typed text into values, so a rebuilt view shows
 * it without calling onCreate again.
 */
package com.talnora.os.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.CheckBindEmailPhoneCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.utils.EfunHelper;

/**
 * 乐园登录
 */

public class EfunLoginFragment extends BaseFragment{

	/**
	 * 乐园登录布局
	 */
	private EfunLoginView efunLoginView;
	/**
	 * 乐园登录信息
	 */
	private String[] values = new String[2];
	/**
	 * 传入的用户名和密码
	 */
	private String userName, password;
	/**
	 * 进入界面的标记
	 */
	private int sign;

	@Override
	protected View getContentView() {
		if (getArguments() != null) {
			// Bundle.getInt returns 0 when the key is missing, so sign is 0 unless a value is
			// passed.
			sign = getArguments().getInt("sign");
			String data = getArguments().getString("data");
			if(!TextUtils.isEmpty(data)){
				// "alice!secret" gives the name alice and the password secret. "alice" gives only
				// the name and leaves the password null. Three or more parts leave both fields
				// null.
				String[] split = data.split("!");
				if(split.length == 2){
					userName = split[0];
					password = split[1];
				}else if(split.length == 1){
					userName = split[0];
				}
			}
		}
		// The view is built from sign, so sign must be read from the arguments before this line.
		return new EfunLoginView(mContext, sign);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once per fragment instance. initViews reads indexes 0 and 1 of the array this
		// returns.
		values = EfunHelper.getSavedEfunInfo(mContext);
	}
	
	@Override
	protected void initViews() {
		efunLoginView = (EfunLoginView) mView;
		// 设置登录界面数据
		if(!TextUtils.isEmpty(userName)){
			// A name from the arguments wins over the saved values, and its password is used even
			// when it is null.
			efunLoginView.getEtAccount().setText(userName);
			efunLoginView.getEtPassword().setText(password);
		}else{
			efunLoginView.getEtAccount().setText(values[0]);
			efunLoginView.getEtPassword().setText(values[1]);
		}
	}

	@Override
	protected void initListeners() {
		efunLoginView.getBtnLogin().setOnClickListener(this);
		// Only sign 4 gives the register, forgot-password and help buttons a listener.
		if(sign == 4){
			efunLoginView.getBtnMember().setOnClickListener(this);
			efunLoginView.getBtnPassword().setOnClickListener(this);
			efunLoginView.getBtnProblem().setOnClickListener(this);			
		}
	}

	@Override
	protected void initDatas() {}

	@Override
	public void onClick(View v) {
		if(v == efunLoginView.getBtnLogin()){
			// Both fields are trimmed, so input made only of spaces is rejected as empty.
			final String account = efunLoginView.getEtAccount().getText().toString().trim();
			final String pwd = efunLoginView.getEtPassword().getText().toString().trim();
			if(TextUtils.isEmpty(account)){
				toast("toast_empty_account");
			}else if(TextUtils.isEmpty(pwd)){
				toast("toast_empty_password");
			}else{
				String[] data = {account, pwd};
				// With sign 7, code 16 is sent with a callback. A non-empty email opens the
				// bind-info screen with "account!email"; otherwise the bind-email screen gets
				// "account!password". Other signs send code 6 with no callback.
				if(sign == 7){
					RequestManager.getInstance().requestEntrance(mContext, 16, data, new CheckBindEmailPhoneCallback() {
						@Override
						public void onFinish(String email, String phone) {
							if(!TextUtils.isEmpty(email)){
								startFragment(new ShowBindInfoFragment(), "show_bind_info_fragment", account + "!" + email);
							}else{
								startFragment(new BindEmailFragment(), "bind_email_fragment", account + "!" + pwd);
							}
						}
					});
				}else{
					RequestManager.getInstance().requestEntrance(mContext, 6, data, null);
				}
			}
		}else if(v == efunLoginView.getBtnProblem()){
			startFragment(new HelpCenterFragment(), "help_center_fragment");
		}else if(v == efunLoginView.getBtnMember()){
			startFragment(new EfunRegisterFragment(), "efun_register_fragment");
		}else if(v == efunLoginView.getBtnPassword()){
			// This account is passed untrimmed, together with sign 4, to the account-entry screen.
			String account = efunLoginView.getEtAccount().getText().toString();
			startFragment(new EnterEfunAccountFragment(), "enter_efun_account_fragment", 
										  4, account);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 记录上次登录填写的用户名密码
		values[0] = efunLoginView.getEtAccount().getText().toString();
		values[1] = efunLoginView.getEtPassword().getText().toString();
	}
}
