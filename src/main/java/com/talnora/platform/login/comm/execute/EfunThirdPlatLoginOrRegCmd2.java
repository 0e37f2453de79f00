/*
 * Third-party login-or-register request to userAuth/thirdLogin.shtml. It carries the user's id on
 * that platform, the platform name, the ad and partner names, the client and the business ids.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * 第三方(mac、google、fb、twitter、vk)登录，无帐号时注册
 */
public class EfunThirdPlatLoginOrRegCmd2 extends EfunCommand {

	public EfunThirdPlatLoginOrRegCmd2(Context context, String thirdPlateId, String advertisersName,
			String partnerName, String client, String thirdPlate, String fbBusinessIds) {
		super(context);
		params.put("thirdId", thirdPlateId);
		params.put("thirdPlate", thirdPlate);
		params.put("advertiser", advertisersName);
		params.put("partner", partnerName);
		params.put("platform", client);
		// The fbBusinessIds argument is sent under the key "businessIds".
		params.put("businessIds", fbBusinessIds);
	}

	@Override
	protected String getRequestPath() {
		return "userAuth/thirdLogin.shtml";
	}
}
