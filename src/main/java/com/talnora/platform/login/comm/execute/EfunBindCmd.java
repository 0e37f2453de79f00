/*
 * Request for a bind. The constructor fills the inherited params map and getRequestPath names the
 * endpoint. The command is run elsewhere, for example through EfunCommandExecute as
 * EfunSwitchHelper does.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;

/**
 * 游客帐号(userid)绑定为乐园帐号，或绑定为手机帐号("区号-手机号"，带短信验证码)
 */
public class EfunBindCmd extends EfunCommand {

	public EfunBindCmd(Context context, String userId, String loginName, String password, String email,
			String thirdPlate, String client, String advertisersName, String partnerName, String phone,
			String code) {
		super(context);
		params.put("userid", userId);
		params.put("loginName", loginName);
		// Only the MD5 form of the password is put into the request.
		params.put("loginPwd", EfunStringUtil.toMd5(password, false));
		params.put("email", email);
		params.put("thirdPlate", thirdPlate);
		// The client argument is sent under the key "platform".
		params.put("platform", client);
		params.put("advertiser", advertisersName);
		params.put("partner", partnerName);
		params.put("phone", phone);
		// For a phone bind this carries the SMS code. Otherwise it is sent with whatever value the
		// caller gives.
		params.put("code", code);
	}

	@Override
	protected String getRequestPath() {
		return "third_accountBind.shtml";
	}
}
