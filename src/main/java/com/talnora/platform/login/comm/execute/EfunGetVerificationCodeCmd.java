/*
 * Requests a binding code for an email. The login name, the MD5 password and the target email go
 * to email_sendCode.shtml.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;

/**
 * 向要绑定的邮箱发送验证码(先校验帐号密码)
 */
public class EfunGetVerificationCodeCmd extends EfunCommand {

	/** cpsPlatform ("" from RequestManager) and bind (true) are not needed by the request. */
	public EfunGetVerificationCodeCmd(Context context, String loginName, String password, String cpsPlatform,
			String email, boolean bind) {
		super(context);
		params.put("loginName", loginName);
		// Hashed in the same way as the password in EfunUserLoginCmd.
		params.put("password", EfunStringUtil.toMd5(password, false));
		params.put("email", email);
	}

	@Override
	protected String getRequestPath() {
		return "email_sendCode.shtml";
	}
}
