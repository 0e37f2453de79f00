/*
 * First step of password recovery. It reads an account with its email and phone from a JSON "data"
 * argument and enables only the channels that have a value. The chosen channel goes to
 * PasswordRetrievalFragment as account!phone=value or account!email=value, with sign passed
 * through unchanged.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.os.ui.view.PasswordRetrievalMethodView;
import com.talnora.os.utils.EfunLoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordRetrievalMethodFragment extends BaseFragment {

	private PasswordRetrievalMethodView passwordRetrievalView;
	private String phone;
	private String email;
	private String account;
	private int sign;

	@Override
	protected View getContentView() {
		sign = this.getArguments().getInt("sign");
		String data = this.getArguments().getString("data");
		if (!TextUtils.isEmpty(data)) {
			JSONObject json;
			try {
				json = new JSONObject(data);
				account = json.optString("account");
				// A missing key stores "" and a JSON null, which optString returns as "null", is
				// skipped; either way the field stays empty and initViews disables its button.
				// Malformed JSON is only logged and leaves all three fields null.
				if (!"null".equals(json.optString("email"))) {
					email = json.optString("email");
				} 
				if (!"null".equals(json.optString("phone"))) {
					phone = json.optString("phone");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return new PasswordRetrievalMethodView(mContext,sign);
	}

	@Override
	protected void initViews() {
		passwordRetrievalView = (PasswordRetrievalMethodView) mView;

		if (TextUtils.isEmpty(email)) {
			passwordRetrievalView.getBtnEmail().setEnabled(false);
		} 
		if (TextUtils.isEmpty(phone)) {
			passwordRetrievalView.getBtnPhone().setEnabled(false);
		}

		// The phone button is hidden when getPhoneOrder returns null, even if a phone number was
		// supplied.
		if (EfunLoginUtils.getInstance().getPhoneOrder() == null) {
			// 不支持手机
			passwordRetrievalView.getBtnPhone().setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListeners() {
		passwordRetrievalView.getBtnEmail().setOnClickListener(this);
		passwordRetrievalView.getBtnProblem().setOnClickListener(this);
		passwordRetrievalView.getBtnPhone().setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// This string must match the split on "!" and then "=" in
		// PasswordRetrievalFragment.getContentView.
		if (view == passwordRetrievalView.getBtnPhone()) {
			startFragment(new PasswordRetrievalFragment(), "password_retrieval_fragment",
					sign, account + "!phone=" + phone);
		} else if (view == passwordRetrievalView.getBtnEmail()) {
			startFragment(new PasswordRetrievalFragment(), "password_retrieval_fragment",
					sign,account + "!email=" + email);
		} else if (view == passwordRetrievalView.getBtnProblem()) {
			startFragment(new HelpCenterFragment(),"help_center_fragment");
		}
	}
	
	@Override
	protected void initDatas() {
		
	}
}
