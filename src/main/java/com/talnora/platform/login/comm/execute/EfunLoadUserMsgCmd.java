/*
 * Looks up the email and phone bound to an account, sending only the login name to
 * user_loadMsg.shtml.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * 查询帐号绑定的邮箱和手机
 */
public class EfunLoadUserMsgCmd extends EfunCommand {

	public EfunLoadUserMsgCmd(Context context, String loginName) {
		super(context);
		params.put("loginName", loginName);
	}

	@Override
	protected String getRequestPath() {
		return "user_loadMsg.shtml";
	}
}
