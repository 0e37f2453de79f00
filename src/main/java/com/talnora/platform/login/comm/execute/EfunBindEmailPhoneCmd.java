/*
 * Request to email_bind.shtml that carries the login name, the emailed code and the email to bind.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * 凭邮箱验证码为帐号绑定邮箱
 */
public class EfunBindEmailPhoneCmd extends EfunCommand {

	public EfunBindEmailPhoneCmd(Context context, String loginName, String code, String cpsPlatform,
			String email) {
		super(context);
		params.put("loginName", loginName);
		params.put("code", code);
		params.put("email", email);
	}

	@Override
	protected String getRequestPath() {
		return "email_bind.shtml";
	}
}
