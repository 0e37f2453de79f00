/*
 * Asks password_sendCode.shtml to send a reset code for the login name over the channel chosen by
 * type.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * 找回密码：向帐号绑定的手机(type "1")或邮箱(type "0")发送验证码
 */
public class EfunGetCodeByLoginNameCmd extends EfunCommand {

	public EfunGetCodeByLoginNameCmd(Context context, String loginName, String type) {
		super(context);
		params.put("loginName", loginName);
		params.put("type", type);
	}

	@Override
	protected String getRequestPath() {
		return "password_sendCode.shtml";
	}
}
