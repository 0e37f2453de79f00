/*
 * Registration request to userAuth/register.shtml with two constructors. The picture-code
 * constructor delegates with empty phone and verifyCode, then adds picVcode. The phone constructor
 * fills every field except picVcode. Both constructors also send this device's UUID as eid.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;

import com.talnora.core.tools.EfunLocalUtil;

/**
 * 注册：乐园帐号带图片验证码，手机帐号("区号-手机号")带短信验证码
 */
public class EfunUserRegisterCmd extends EfunCommand {

	public EfunUserRegisterCmd(Context context, String loginName, String password, String email,
			String advertisersName, String partnerName, String client, String picVcode) {
		// Delegating first means params already holds the common fields when picVcode is added.
		this(context, loginName, password, email, advertisersName, partnerName, client, "", "");
		// 图片验证码按设备(eid)对应
		params.put("picVcode", picVcode);
	}

	public EfunUserRegisterCmd(Context context, String loginName, String password, String email,
			String advertisersName, String partnerName, String client, String phone, String verifyCode) {
		super(context);
		params.put("username", loginName);
		// Only the MD5 form of the password is sent.
		params.put("password", EfunStringUtil.toMd5(password, false));
		params.put("email", email);
		params.put("advertiser", advertisersName);
		params.put("partner", partnerName);
		params.put("platform", client);
		params.put("phone", phone);
		params.put("verifyCode", verifyCode);
		// Matches the eid that EfunGetVerCodeCmd used to fetch the picture code.
		params.put("eid", EfunLocalUtil.getEfunUUid(context));
	}

	@Override
	protected String getRequestPath() {
		return "userAuth/register.shtml";
	}
}
