/*
 * Request to password_forget.shtml with email, phone, login name and code.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * 忘记密码(凭验证码)；RequestManager中调用它的方法无人调用，服务端无此接口
 */
public class EfunForgetPasswordCmd extends EfunCommand {

	public EfunForgetPasswordCmd(Context context, String email, String phone, String loginName, String code) {
		super(context);
		params.put("email", email);
		params.put("phone", phone);
		params.put("loginName", loginName);
		params.put("code", code);
	}

	public EfunForgetPasswordCmd(Context context, String email, String code) {
		// Email-only form. Phone and login name are sent as empty strings rather than left out.
		this(context, email, "", "", code);
	}

	@Override
	protected String getRequestPath() {
		return "password_forget.shtml";
	}
}
