/*
 * Request to password_change.shtml with the login name and the old and new passwords.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;

/**
 * 凭旧密码修改密码
 */
public class EfunChangePasswordCmd extends EfunCommand {

	public EfunChangePasswordCmd(Context context, String loginName, String oldPassword, String newPassword) {
		super(context);
		params.put("loginName", loginName);
		// Both passwords are MD5-hashed, so neither plain password is put into params.
		params.put("oldPwd", EfunStringUtil.toMd5(oldPassword, false));
		params.put("newPwd", EfunStringUtil.toMd5(newPassword, false));
	}

	@Override
	protected String getRequestPath() {
		return "password_change.shtml";
	}
}
