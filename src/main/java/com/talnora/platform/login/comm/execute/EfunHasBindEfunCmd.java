package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import com.talnora.core.tools.EfunLocalUtil;

/**
 * 本设备(mac)的游客帐号是否已绑定：1000未绑定，1015已绑定(带userName)
 */
public class EfunHasBindEfunCmd extends EfunCommand {

	/** RequestManager always passes false for the flag; the request needs nothing from it. */
	public EfunHasBindEfunCmd(Context context, String partnerName, boolean flag) {
		super(context);
		params.put("thirdId", EfunLocalUtil.getLocalMacAddress(context));
		params.put("thirdPlate", "mac");
		params.put("partner", partnerName);
	}

	@Override
	protected String getRequestPath() {
		return "third_hasBind.shtml";
	}
}
