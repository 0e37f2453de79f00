package com.talnora.core.res;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

/**
 * The SDK's settings, read from string resources (res/values/core_config.xml), and the current
 * login. The language is the value stored in Efun.db under "efunLanguage" when there is one
 * (the SDK's language setting writes it), else the resource efunLanguage, else "en_US".
 */
public class EfunResConfiguration {
	/** The game's context, set by the SDK when it starts. */
	public static Context mContext;

	public static String getSDKLanguage(Context context) {
		String language = EfunDatabase.getSimpleString(context, "Efun.db", "efunLanguage");
		if (EfunStringUtil.isEmpty(language)) {
			language = EfunResourceUtil.findStringByName(context, "efunLanguage");
		}
		return EfunStringUtil.isEmpty(language) ? "en_US" : language;
	}

	public static String getGameCode(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunGameCode");
	}

	public static String getGameShortName(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunGameShortName");
	}

	public static String getAppPlatform(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAppPlatform");
	}

	/** The Facebook application id ("" when the game has none). */
	public static String getApplicationId(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunFBApplicationId");
	}

	public static String getLoginPreferredUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunLoginPreferredUrl");
	}

	public static String getLoginSpareUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunLoginSpareUrl");
	}

	/** Base URL of the SDK's web pages (user agreement...). */
	public static String getDynamicPreferredUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunDynamicPreferredUrl");
	}

	/** The logged-in user's id, as the login stores it in Efun.db. */
	public static String getCurrentEfunUserId(Context context) {
		return EfunDatabase.getSimpleString(context, "Efun.db", "efun_user_id");
	}

	/**
	 * The sign of the last login, from Efun.db "efun_login_info" (uid_sign_timestamp); "" before a
	 * login or while mContext is not set.
	 */
	public static String getLoginSign() {
		if (mContext == null) {
			return "";
		}
		String info = EfunDatabase.getSimpleString(mContext, "Efun.db", "efun_login_info");
		int first = info.indexOf('_');
		int last = info.lastIndexOf('_');
		return first < last ? info.substring(first + 1, last) : "";
	}
}
