/*
 * Password login request to userAuth/login.shtml. The password is sent as MD5, along with the ad
 * and partner names.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;

/**
 * 帐号(乐园帐号或"区号-手机号")密码登录
 */
public class EfunUserLoginCmd extends EfunCommand {

	public EfunUserLoginCmd(Context context, String loginName, String password, String advertisersName,
			String partnerName) {
		super(context);
		params.put("username", loginName);
		params.put("password", EfunStringUtil.toMd5(password, false));
		params.put("advertiser", advertisersName);
		params.put("partner", partnerName);
		// Platform is fixed to "android" here, whereas register and bind take it as an argument.
		params.put("platform", "android");
	}

	@Override
	protected String getRequestPath() {
		return "userAuth/login.shtml";
	}
}
