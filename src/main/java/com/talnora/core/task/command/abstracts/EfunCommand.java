package com.talnora.core.task.command.abstracts;

import android.content.Context;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.tools.EfunStringUtil;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to a server, run by EfunCommandExecute. A command says its path (getRequestPath)
 * and puts its form parameters into params; execute() posts them to preferredUrl + path, and to
 * sparedUrl + path when that gives no reply. The language, when set, goes as the parameter
 * "language". The reply is kept as text (getResponse) and bytes (getRawResponseData); both stay
 * null when no server answered.
 */
public abstract class EfunCommand {
	protected final Context mContext;
	protected final Map<String, String> params = new LinkedHashMap<>();
	protected String preferredUrl;
	protected String sparedUrl;
	protected String language;
	protected String commandMsg;
	protected EfunCommandCallBack callback;
	protected String response;
	protected byte[] rawResponseData;

	protected EfunCommand(Context context) {
		this.mContext = context;
	}

	/** The request's path under the base URL, e.g. "user_login.shtml". */
	protected abstract String getRequestPath();

	/** Runs the request; called off the main thread. */
	public void execute() {
		Map<String, String> form = new LinkedHashMap<>(params);
		if (EfunStringUtil.isNotEmpty(language) && !form.containsKey("language")) {
			form.put("language", language);
		}
		byte[] body = EfunStringUtil.map2strData(form).getBytes(StandardCharsets.UTF_8);
		for (String base : new String[]{preferredUrl, sparedUrl}) {
			if (EfunStringUtil.isEmpty(base)) {
				continue;
			}
			byte[] reply = HttpRequest.request(EfunStringUtil.checkUrl(base) + getRequestPath(), "POST", null, HttpRequest.FORM, body, false);
			if (reply != null && reply.length > 0) {
				rawResponseData = reply;
				response = new String(reply, StandardCharsets.UTF_8);
				return;
			}
		}
	}

	public String getResponse() {
		return response;
	}

	public byte[] getRawResponseData() {
		return rawResponseData;
	}

	public EfunCommandCallBack getCallback() {
		return callback;
	}

	public void setCallback(EfunCommandCallBack callback) {
		this.callback = callback;
	}

	public String getCommandMsg() {
		return commandMsg;
	}

	public void setCommandMsg(String commandMsg) {
		this.commandMsg = commandMsg;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}
}
