/*
 * Sends the phone string to assist_loadCode.shtml so that a registration code is sent to that
 * phone.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * 向手机("区号-手机号")发送注册验证码
 */
public class EfunGetVerificationCodeByPhoneCmd extends EfunCommand {

	public EfunGetVerificationCodeByPhoneCmd(Context context, String phone) {
		super(context);
		params.put("phone", phone);
	}

	@Override
	protected String getRequestPath() {
		return "assist_loadCode.shtml";
	}
}
