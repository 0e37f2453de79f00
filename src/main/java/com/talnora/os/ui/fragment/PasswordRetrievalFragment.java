/*
 * Second step of password recovery for one account. It requests a verification code by phone or
 * email, checks the new password locally, submits code and password, and then offers a way back to
 * a login screen. The target arrives in the "data" argument as account!phone=value or
 * account!email=value and is parsed before the view is created, so initViews can show it masked. A
 * resend countdown guards the code button: onDestroyView saves its remaining time and the moment
 * of saving, and initViews resumes from those two values.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.callback.GetVercodeCallback;
import com.talnora.os.callback.PasswordRetrievalCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.PasswordRetrievalView;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.TimerCount;

public class PasswordRetrievalFragment extends BaseFragment {

	private PasswordRetrievalView passwordRetrievalView;
	private TimerCount countDownTimer;
	private String phone;
	private String email;
	private String account;
	private String[] values = new String[2];
	/**
	 * Read from the arguments. In commit and in the success dialog, 4 selects one flow and every
	 * other value selects the phone flow.
	 */
	private int sign;

	@Override
	protected View getContentView() {
		sign = this.getArguments().getInt("sign");
		String data = this.getArguments().getString("data");
		String[] datas = data.split("!");
		account = datas[0];
		String phoneOrEmail = datas[1];
		String[] phoneOrEmails = phoneOrEmail.split("=");
		if ("phone".equals(phoneOrEmails[0])) {
			phone = phoneOrEmails[1];
		} else {
			email = phoneOrEmails[1];
		}

		return new PasswordRetrievalView(mContext,sign);
	}

	@Override
	protected void initViews() {

		passwordRetrievalView = (PasswordRetrievalView) mView;

		// Shown as it is when neither phone nor email was parsed.
		String str = "xxxxxxx";

		if (!TextUtils.isEmpty(phone)) {
			String phoneStr = EfunHelper.getString(mContext,
					"phone_receive_vercode");
			if (phone.contains("-")) {
				String[] phones = phone.split("-");
				if (phones != null && phones.length == 2) {
					// Masks the part after the dash, keeping its first two and last two
					// characters. "86-13812345678" has eleven digits after the dash, so seven
					// become stars, giving "86-13*******78". With fewer than four characters after
					// the dash, or without exactly one dash, the number is shown in full.
					if (phones[1].length() >= 4) {
						phones[1] = phones[1].substring(0, 2)
								+ phones[1].replaceAll("\\d", "*").substring(4)
								+ phones[1].substring(phones[1].length() - 2);

						str = String.format(phoneStr, phones[0] + "-" + phones[1]);
					} else {
						str = String.format(phoneStr, phone);
					}
				} else {
					str = String.format(phoneStr, phone);
				}

			} else {
				str = String.format(phoneStr, phone);
			}
			

		} else if (!TextUtils.isEmpty(email)) {
			String emailStr = EfunHelper.getString(mContext,
					"email_receive_vercode");
			if (email.contains("@")) {
				// 需要截取email
				try {
					int length = email.indexOf("@");
					StringBuilder clear = new StringBuilder();
					// Keeps the first two and last two characters of the local part and stars out
					// the rest: "player@x.com" becomes "pl**er@x.com"; up to four characters stay
					// as they are.
					for (int i = 4; i < length; i++) {
						clear.append("*");
					}
					StringBuilder builder = new StringBuilder();
					builder.append(email.substring(0, 2)).append(clear)
							.append(email.substring(Math.max(length - 2, 2)));
					str = String.format(emailStr, builder.toString());
				} catch (Exception e) {
					e.printStackTrace();
					// If masking throws, for example on an address like "@x" whose first two
					// characters run into the domain, the unmasked address is shown instead.
					str = String.format(emailStr, email);
				}

			} else {
				str = String.format(emailStr, email);
			}

		}
		passwordRetrievalView.getTvDesc().setText(str);

		// 恢复倒计时
		long left = EfunDatabase.getSimpleLong(mContext,
				"Efun.db",
				"phone_register_left_time");
		long time = EfunDatabase.getSimpleLong(mContext,
				"Efun.db",
				"phone_register_current_time");
		// A negative result means the saved countdown still has time. Example: left 40000 ms,
		// saved 15000 ms ago, gives 15000 - 40000 = -25000, so a 25000 ms timer restarts with
		// one-second ticks. Zero or more means it already ran out, and the button is left as
		// built.
		long disTime = System.currentTimeMillis() - time - left;
		if (disTime < 0) {
			countDownTimer = new TimerCount(Math.abs(disTime), 1000,
					passwordRetrievalView.getBtnVercode());
			countDownTimer.start();
		}

	}

	@Override
	protected void initListeners() {
		passwordRetrievalView.getBtnVercode().setOnClickListener(this);
		passwordRetrievalView.getBtnProblem().setOnClickListener(this);
		passwordRetrievalView.getBtnCommit().setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Request 18 carries the account and a channel flag: "1" when a phone was parsed, "0"
		// otherwise. The phone or email value itself is not sent.
		if (view == passwordRetrievalView.getBtnVercode()) {
			// 点击获取验证码
			if (!TextUtils.isEmpty(phone)) {
				// 获取手机验证码
				RequestManager.getInstance().requestEntrance(
						mContext,
						18,
						new String[] {account,
								"1"},
						new GetVercodeCallback() {

							@Override
							public void onFinish(boolean success) {
								// Only a successful send starts the 60-second countdown. The
								// earlier timer is cancelled first so two timers never drive the
								// same button.
								if (success) {
									if (countDownTimer != null) { // 再次点击时停掉上一个倒计时
										countDownTimer.cancel();
									}
									countDownTimer = new TimerCount(60000, 1000,
											passwordRetrievalView.getBtnVercode());
									countDownTimer.start();
								}

							}

						});

			} else {
				RequestManager.getInstance().requestEntrance(
						mContext,
						18,
						new String[] {account, "0"},
						new GetVercodeCallback() {

							@Override
							public void onFinish(boolean success) {
								if (success) {
									if (countDownTimer != null) { // 再次点击时停掉上一个倒计时
										countDownTimer.cancel();
									}
									countDownTimer = new TimerCount(60000, 1000,
											passwordRetrievalView.getBtnVercode());
									countDownTimer.start();
								}

							}

						});
			}

		} else if (view == passwordRetrievalView.getBtnCommit()) {
			// The code is trimmed but the password is not, so a password with a leading or
			// trailing space reaches the rule check below and fails it.
			String vercode = passwordRetrievalView.getEtVercode().getText()
					.toString().trim();
			String password = passwordRetrievalView.getEtPassword().getText()
					.toString();

			if (TextUtils.isEmpty(vercode)) {
				toast("toast_empty_verCode");
				return;
			}

			if (TextUtils.isEmpty(password)) {
				toast("toast_empty_password");
				return;
			}

			// Accepted passwords have 6 to 16 characters and no space: "abc123" passes, while
			// "abc12" or any 17-character string fails. The checks stop at the first failure, so
			// only one toast is shown.
			if (password.length() < 6 || password.length() > 16
					|| password.contains(" ")) {
				toast("toast_password_rule");
				return;
			}
			String isEmailOrPhone;
			
			// The type literal sent as the last request argument; only sign 4 gets the non-phone
			// value.
			if (sign == 4) {
				isEmailOrPhone = "efun";
			} else {
				isEmailOrPhone = "phone";
			}
			
			// The callback receives a password string and shows it inside the
			// "retrieve_password_remind" message. Its button returns to the login fragment in mode
			// 4 when sign is 4, and otherwise to phone password entry with the account.
			PasswordRetrievalCallback passwordRetrievalCallback = new PasswordRetrievalCallback() {

				@Override
				public void onFinish(String password) {

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(EfunHelper.getString(mContext, "remind"));
					builder.setMessage(String.format(
							EfunHelper.getString(mContext,
									"retrieve_password_remind"), password));
					builder.setPositiveButton(
							EfunHelper.getString(mContext, "login_again"),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									if (sign == 4) {
										startFragment(new EfunLoginFragment(),
												"efun_login_fragment",4);
									} else {
										startFragment(new EnterPhonePasswordFragment(), 
												"enter_phone_password_fragment",account);
									}
									
								}
							});
					builder.show();
				}
				
			};

			// Request 19 takes account, new password, code, the same "1"/"0" channel flag as
			// request 18, and the type literal, in that order.
			if (!TextUtils.isEmpty(phone)) {
				// 根据手机找回密码
				RequestManager.getInstance().requestEntrance(
						mContext,
						19,
						new String[] {account, password, vercode,
								"1",isEmailOrPhone}, passwordRetrievalCallback);
			} else {
				// 根据邮箱找回密码
				RequestManager.getInstance().requestEntrance(
						mContext,
						19,
						new String[] {account, password, vercode,
								"0",isEmailOrPhone}, passwordRetrievalCallback);
			}

		} else if (view == passwordRetrievalView.getBtnProblem()){
			startFragment(new HelpCenterFragment(),"help_center_fragment");
		}
	}

	@Override
	protected void initDatas() {
		
	}
	
	/**
	 * Saving the remaining time together with the current clock lets the next initViews subtract
	 * the time spent away. The timer is then cancelled and cleared so it stops ticking against
	 * this view. With no timer, nothing is saved and earlier values stay in the store.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (countDownTimer != null) {
			EfunDatabase
					.saveSimpleInfo(mContext, "Efun.db",
							"phone_register_left_time",
							countDownTimer.getCurLeftTime());
			EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
					"phone_register_current_time",
					System.currentTimeMillis());
			countDownTimer.cancel();
			countDownTimer = null;
		}
		values[0] = passwordRetrievalView.getEtVercode().getText().toString();
		values[1] = passwordRetrievalView.getEtPassword().getText().toString();
	}
}
