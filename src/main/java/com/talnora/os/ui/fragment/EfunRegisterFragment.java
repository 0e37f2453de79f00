/*
 * Validates a new account, password, agreement tick and optional verification code, then submits
 * them to RequestManager. On success a dialog opens whose button logs in with the returned pair. A
 * failure, or a tap on the code button, delivers a code image; showing it sets needVercode, which
 * makes the code mandatory. userData keeps the typed account and password across view rebuilds:
 * onDestroyView writes it and initViews reads it back. onDestroyView also clears needVercode and
 * resets the user-agreement value on ProxyManager.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.RegisterCallback;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.EfunRegisterView;
import com.talnora.os.utils.EfunHelper;

/**
 * 乐园注册
 */

public class EfunRegisterFragment extends BaseFragment{

	/**
	 * 账号/密码
	 */
	private String[] userData = new String[3];
	/**
	 * 乐园注册布局
	 */
	private EfunRegisterView efunRegisterView;
	/**
	 * 是否需要验证码
	 */
	private boolean needVercode;
	
	@Override
	protected View getContentView() {
		return new EfunRegisterView(mContext);
	}

	@Override
	protected void initViews() {
		efunRegisterView = (EfunRegisterView) mView;
		efunRegisterView.getEtAccount().setText(userData[0]);
		efunRegisterView.getEtPassword().setText(userData[1]);
	}

	@Override
	protected void initListeners() {
		efunRegisterView.getBtnProblem().setOnClickListener(this);
		efunRegisterView.getBtnRegister().setOnClickListener(this);
		efunRegisterView.getIvAgree().setOnClickListener(this);
		efunRegisterView.getTvAgreement().setOnClickListener(this);
		efunRegisterView.getBtnVercode().setOnClickListener(this);
	}

	@Override
	protected void initDatas() {}

	@Override
	public void onClick(View v) {
		if(v == efunRegisterView.getBtnRegister()){
			// The account is trimmed but the password is not, so spaces in the password still
			// reach the length and space checks.
			String account = efunRegisterView.getEtAccount().getText().toString().trim();
			String password = efunRegisterView.getEtPassword().getText().toString();
			String vercode = efunRegisterView.getEtVercode().getText().toString();
			if(TextUtils.isEmpty(account)){
				toast("toast_empty_account");
			}else if(account.length() < 6 || account.length() > 18 || !account.matches("^[a-zA-Z]+\\w+$")){
				toast("toast_account_rule");
			}else if(TextUtils.isEmpty(password)){
				toast("toast_empty_password");
			}else if(password.length() < 6 || password.length() > 16 || password.contains(" ")){
				toast("toast_password_rule");
			}else if(!efunRegisterView.getIvAgree().isSelected()){
				toast("toast_user_agreement");
			}else if(needVercode && TextUtils.isEmpty(vercode)){
				toast("hint_enter_vercode");
			}else{
				String[] data = {account, password, vercode};
				// The code is sent even when empty until a code image has been shown.
				RequestManager.getInstance().requestEntrance(mContext, 10, data,
						new RegisterCallback() {
							
							@Override
							public void onSuccess(String account, String password) {
								// The dialog uses the account and password the callback returns,
								// not the values read from the fields.
								showLoginDialog(mContext, account, password);
							}
							
							@Override
							public void onFail(Bitmap vercodeImg) {
								// On failure a code image is shown and its layout revealed. It
								// stays visible, and the code is needed, while this view lasts.
								needVercode = true;
								efunRegisterView.getIvVercode().setImageBitmap(vercodeImg);
								efunRegisterView.getVercodeLayout().setVisibility(View.VISIBLE);
							}
						});
			}
		}else if(v == efunRegisterView.getIvAgree()){
			efunRegisterView.getIvAgree().setSelected(!efunRegisterView.getIvAgree().isSelected());
		}else if(v == efunRegisterView.getTvAgreement()){
			startFragment(new UserAgreementFragment(), "user_agreement_fragment");
		}else if(v == efunRegisterView.getBtnVercode()){
			// Code 23 is sent with no data to get a fresh code image. The image arrives through
			// onFail, and onSuccess does nothing.
			RequestManager.getInstance().requestEntrance(mContext, 23, null, new RegisterCallback() {
				
				@Override
				public void onSuccess(String account, String password) {}
				
				@Override
				public void onFail(Bitmap vercodeImg) {
					needVercode = true;
					efunRegisterView.getIvVercode().setImageBitmap(vercodeImg);
					efunRegisterView.getVercodeLayout().setVisibility(View.VISIBLE);
				}
			});
		}else if(v == efunRegisterView.getBtnProblem()){
			startFragment(new HelpCenterFragment(), "help_center_fragment");
		}
	}

	/**
	 * 提示用户注册成功，点击后直接调用登录接口
	 */
	private void showLoginDialog(final Context cxt, final String account, final String password){		
		AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
		builder.setTitle(EfunHelper.getString(cxt, "remind"));
		// The register_success_remind text is formatted with the password as its only argument.
		builder.setMessage(String.format(EfunHelper.getString(cxt, "register_success_remind"), password));
		builder.setPositiveButton(EfunHelper.getString(cxt, "btn_login_immediately"), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {					
				// Login uses code 6 with the registered pair, the same code the account login
				// screen sends.
				RequestManager.getInstance().requestEntrance(cxt, 6, new String[]{account, password}, null);
			}
		});
		builder.show();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		userData[0] = efunRegisterView.getEtAccount().getText().toString();
		userData[1] = efunRegisterView.getEtPassword().getText().toString();
		// The rebuilt view shows no code image until the server asks for one again.
		needVercode = false;
		// Resets the user-agreement value on ProxyManager to 0 each time this view is destroyed.
		ProxyManager.getInstance().setUserAgreement(0);
	}
}
