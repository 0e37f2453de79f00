/*
 * Asks for an account name, filled from the "data" argument or else from the saved account. With
 * sign 7, Next checks whether the account exists and opens the change-password screen only if it
 * does. With other signs, Next looks up the email and phone bound to the account. At least one
 * bound method opens the retrieval-method screen; none shows a dialog that leads to customer
 * service.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.CheckAccountCallbackExistence;
import com.talnora.os.callback.CheckBindEmailPhoneCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.EnterEfunAccountView;
import com.talnora.os.utils.EfunHelper;

/**
 * 输入乐园账号
 */

public class EnterEfunAccountFragment extends BaseFragment{

	/**
	 * 输入乐园账号布局
	 */
	private EnterEfunAccountView enterEfunAccountView;
	/**
	 * 进入界面的标记
	 */
	private int sign;
	/**
	 * 传入的乐园账号信息
	 */
	private String account;

	@Override
	protected View getContentView() {
		// The arguments are read without a null check, so this fragment must be started with a
		// Bundle.
		sign = getArguments().getInt("sign");
		account = getArguments().getString("data");
		return new EnterEfunAccountView(mContext, sign);
	}

	@Override
	protected void initViews() {
		enterEfunAccountView = (EnterEfunAccountView) mView;
		if(!TextUtils.isEmpty(account)){
			enterEfunAccountView.getEtAccount().setText(account);
		}else{
			// Falls back to the first saved entry only when no account was passed in.
			String[] values = EfunHelper.getSavedEfunInfo(mContext);
			enterEfunAccountView.getEtAccount().setText(values[0]);
		}
	}
	
	@Override
	protected void initListeners() {
		enterEfunAccountView.getBtnNext().setOnClickListener(this);
	}

	@Override
	protected void initDatas() {}

	@Override
	public void onClick(View v) {
		if(v == enterEfunAccountView.getBtnNext()){
			// The account is sent untrimmed; only an empty field is rejected.
			final String account = enterEfunAccountView.getEtAccount().getText().toString();
			if(TextUtils.isEmpty(account)){
				toast("toast_empty_account");
			}else{
				if(sign == 7){
					// Code 11 checks that the account exists. An unknown account shows a toast and
					// the screen stays open.
					RequestManager.getInstance().requestEntrance(mContext, 11, new String[]{account}, new CheckAccountCallbackExistence() {
						
						@Override
						public void onFinishCheck(boolean exist) {
							if(exist){
								startFragment(new ChangePasswordFragment(), "change_password_fragment",
									  ChangePasswordFragment.EFUN_CHANGE_PWD_SIGN, account);
							}else{
								toast("toast_account_not_register");
							}
						}
					});
				}else{
					// Code 17 returns the bound email and phone, either of which may be empty.
					RequestManager.getInstance().requestEntrance(mContext, 17,
							new String[]{account}, new CheckBindEmailPhoneCallback() {
								
								@Override
								public void onFinish(String email, String phone) {
									if(TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)){
										showNotPwdRetrieveMethodDialog(mContext);
									}else{
										// An empty value becomes the literal string "null", so the
										// payload always has all three fields, for example
										// "{account=bob,email=null,phone=555}".
										String emailNew = (TextUtils.isEmpty(email) ? "null" : email);
										String phoneNew = (TextUtils.isEmpty(phone) ? "null" : phone);
										// Passes sign 4, while the phone password screen passes 1
										// for the same target.
										startFragment(new PasswordRetrievalMethodFragment(), "password_retrieval_method_fragment", 
												      4, "{account=" + account + ",email=" + emailNew + ",phone=" + phoneNew + "}");
									}
								}
							});
				}
			}
		}
	}
	
	/**
	 * 提示暂无密码找回方式的提示
	 */
	private void showNotPwdRetrieveMethodDialog(Context cxt){
		AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
		builder.setTitle(EfunHelper.getString(cxt, "remind"));
		builder.setMessage(EfunHelper.getString(cxt, "not_password_retrieve_method"));
		builder.setPositiveButton(EfunHelper.getString(cxt, "btn_contact_cs"), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closes the dialog before the customer-service screen opens.
				dialog.dismiss();
				startFragment(new ContactCsFragment(), "contact_cs_fragment");
			}
		});
		builder.show();
	}
}
