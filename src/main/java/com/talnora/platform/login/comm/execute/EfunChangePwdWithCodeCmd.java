/*
 * Request to password_resetByCode.shtml that sends the login name, the channel type, the code and
 * the MD5 of the new password.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;

/**
 * 找回密码：凭发到手机(type "1")或邮箱(type "0")的验证码设新密码
 */
public class EfunChangePwdWithCodeCmd extends EfunCommand {

	public EfunChangePwdWithCodeCmd(Context context, String loginName, String type, String newPassword,
			String code) {
		super(context);
		params.put("loginName", loginName);
		// Pass the same type value that EfunGetCodeByLoginNameCmd used to send the code.
		params.put("type", type);
		params.put("password", EfunStringUtil.toMd5(newPassword, false));
		params.put("code", code);
	}

	@Override
	protected String getRequestPath() {
		return "password_resetByCode.shtml";
	}
}
