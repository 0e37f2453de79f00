/*
 * Fetches a registration picture code tied to this device's UUID, which is sent as "eid".
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;

/**
 * 注册用的图片验证码(图片字节)，按设备(eid)对应；地址取登录服务器的设置
 */
public class EfunGetVerCodeCmd extends EfunCommand {

	public EfunGetVerCodeCmd(Context context) {
		super(context);
		// Replaces the default address with the login server's preferred and spare URLs.
		setPreferredUrl(EfunResConfiguration.getLoginPreferredUrl(context));
		setSparedUrl(EfunResConfiguration.getLoginSpareUrl(context));
		// EfunUserRegisterCmd sends the same eid, which ties the code the user typed to this
		// image.
		params.put("eid", EfunLocalUtil.getEfunUUid(context));
	}

	@Override
	protected String getRequestPath() {
		return "picVcode.shtml";
	}
}
