/*
 * Shows the phone account passed in "data" and asks for its password, filling in the saved
 * password when the number matches the saved one. Login sends the number and trimmed password with
 * code 7. The forgot button looks up the bound email and phone with code 17. Either result then
 * opens the retrieval-method screen with sign 1, or shows a dialog that leads to customer service.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.talnora.os.callback.CheckBindEmailPhoneCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.EnterPhonePasswordView;
import com.talnora.os.utils.EfunHelper;

/**
 * 输入手机账号密码界面
 */

public class EnterPhonePasswordFragment extends BaseFragment{

	/**
	 * 输入手机密码布局
	 */
	private EnterPhonePasswordView enterPhonePasswordView;
	/**
	 * 手机号(带国家区号)
	 */
	private String phoneNum;

	@Override
	protected View getContentView() {
		return new EnterPhonePasswordView(mContext);
	}

	@Override
	protected void initViews() {
		enterPhonePasswordView = (EnterPhonePasswordView) mView;
		// Read here rather than in getContentView. It must not be null, since equals is called on
		// it below.
		phoneNum = getArguments().getString("data");
		enterPhonePasswordView.getTvPhoneNumber().setText(phoneNum);
		// Saved info is read again each time the view is built. A saved "86" and "5551234" match
		// the account "86-5551234".
		String[] values = EfunHelper.getSavedPhoneInfo(mContext);
		// The saved password at index 2 is filled in only for the saved number.
		if (phoneNum.equals(values[0] + "-" + values[1])) {
			enterPhonePasswordView.getEtPassword().setText(values[2]);
		}
	}

	@Override
	protected void initListeners() {
		enterPhonePasswordView.getBtnProblem().setOnClickListener(this);
		enterPhonePasswordView.getBtnLogin().setOnClickListener(this);
		enterPhonePasswordView.getBtnPassword().setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	public void onClick(View v) {
		if(v == enterPhonePasswordView.getBtnLogin()){
			// The password is trimmed, so a field made only of spaces is rejected as empty.
			String password = enterPhonePasswordView.getEtPassword().getText().toString().trim();
			if(TextUtils.isEmpty(password)){
				toast("toast_empty_password");
			}else{
				// The account sent here is the full "code-number" string, not the bare number.
				RequestManager.getInstance().requestEntrance(mContext, 7, new String[]{phoneNum, password}, null);
			}
		}else if(v == enterPhonePasswordView.getBtnPassword()){
			// 查绑定邮箱、手机号
			RequestManager.getInstance().requestEntrance(mContext, 17,
					new String[]{phoneNum}, new CheckBindEmailPhoneCallback() {
								
								@Override
								public void onFinish(String email, String phone) {
									if(TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)){
										showNotPwdRetrieveMethodDialog(mContext);
									}else{
										// An empty value becomes the literal string "null", so the
										// payload always has all three fields.
										String emailNew = (TextUtils.isEmpty(email) ? "null" : email);
										String phoneNew = (TextUtils.isEmpty(phone) ? "null" : phone);
										// Passes sign 1, while the account-entry screen passes 4
										// for the same target.
										startFragment(new PasswordRetrievalMethodFragment(), "password_retrieval_method_fragment", 
												      1, "{account=" + phoneNum + ",email=" + emailNew + ",phone=" + phoneNew + "}");
									}
								}
							});
		}else if(v == enterPhonePasswordView.getBtnProblem()){
			startFragment(new HelpCenterFragment(), "help_center_fragment");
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
