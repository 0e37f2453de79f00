/*
 * Fetches switch settings from the login server asynchronously and hands the parsed login switch
 * back through OnEfunSwitchCallBack. An anonymous EfunCommand carries the typeNames parameter and
 * the endpoint path. Its callback parses the reply and caches it in Efun.db under "login" only
 * when the reply has a non-empty login section. It calls back on every path, passing a null bean
 * on any failure.
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.SwitchLoginBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从登录服务器获取开关配置
 */
public class EfunSwitchHelper {

	/**
	 * typeNames为开关名(如"login")。服务端回复{"code":"1000","login":{...}}，整条回复存入Efun.db的"login"，
	 * 以便下次启动时读取；回调(主线程)带回"login"开关，取不到时为null。
	 */
	public static void switchInitByTypeNames(final Context context, final String typeNames,
			final OnEfunSwitchCallBack callBack) {
		// The application context keeps the async command from holding on to an activity.
		EfunCommand command = new EfunCommand(context.getApplicationContext()) {
			{
				// The instance initializer runs after EfunCommand's constructor, so params already
				// exists when typeNames is added.
				params.put("typeNames", typeNames);
			}

			@Override
			protected String getRequestPath() {
				return "switch_loadByTypeNames.shtml";
			}
		};
		command.setPreferredUrl(EfunResConfiguration.getLoginPreferredUrl(context));
		command.setSparedUrl(EfunResConfiguration.getLoginSpareUrl(context));
		// The server reply is requested in the SDK's current language.
		command.setLanguage(EfunResConfiguration.getSDKLanguage(context));
		command.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand command) {
				SwitchLoginBean loginBean = null;
				String response = command.getResponse();
				// A null or empty response skips parsing and ends in a callback with a null bean.
				if (EfunStringUtil.isNotEmpty(response)) {
					try {
						// optString returns "" for a missing key and the JSON text of a nested
						// object. For example, {"code":"1000","login":{...}} yields the inner
						// object as text.
						String login = new JSONObject(response).optString("login");
						if (EfunStringUtil.isNotEmpty(login)) {
							// The whole reply is stored, not just its login section.
							EfunDatabase.saveSimpleInfo(context, "Efun.db", "login", response);
							loginBean = new SwitchLoginBean(login);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Reached on every path, including a JSON error, so the caller always gets an
				// answer.
				callBack.switchCallBack(new SwitchParameters(loginBean));
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, command);
	}
}
