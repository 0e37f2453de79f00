/*
 * Sends only the login name to standard_checkLoginName.shtml. The reply code tells whether the
 * name is taken.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * 帐号是否已注册：1006已存在，1001未注册
 */
public class EfunCheckLoginNameCmd extends EfunCommand {

	public EfunCheckLoginNameCmd(Context context, String loginName) {
		super(context);
		params.put("loginName", loginName);
	}

	@Override
	protected String getRequestPath() {
		return "standard_checkLoginName.shtml";
	}
}
