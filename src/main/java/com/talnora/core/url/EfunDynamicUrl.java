package com.talnora.core.url;

import android.content.Context;

import com.google.gson.Gson;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server URLs that the CDN can change without a new build. initPlatformDynamicUrl fetches two
 * plain UTF-8 text files with GET, each from its CDN URL, else from its server URL:
 * <ul>
 * <li>the version file (efunVersionCode.txt): one version token, e.g. {@code 3}; white space
 * around it is ignored;</li>
 * <li>the domain inventory (efunDomainInventory.txt): one JSON object from URL name to URL,
 * e.g. {@code {"efunPlatformPreferredUrl":"http://host/platform/",
 * "efunLoginPreferredUrl":"http://host/login/","efunLoginSpareUrl":"http://host/login/",
 * "useterms":"http://host/web/terms.html"}}. The names are the platform's URL names
 * (efunPlatformPreferredUrl, efunPlatformWebPreferredUrl, efunGamePreferredUrl,
 * efunPayPreferredUrl, efunImgUploadUrl, efunFbPreferredUrl, efunLogPreferredUrl,
 * efunLoginPreferredUrl), efunLoginSpareUrl for the login, and page names such as "useterms";
 * any may be left out.</li>
 * </ul>
 * The inventory is fetched again only when the version differs from the one stored with it. Both
 * are kept in Efun.db, so the last inventory got still serves when the CDN can't be reached.
 */
public class EfunDynamicUrl {
	private static final String DB = "Efun.db";
	private static final String KEY_VERSION = "efun_dynamic_version";
	private static final String KEY_INVENTORY = "efun_dynamic_inventory";

	/**
	 * Brings the stored inventory up to date off the main thread, then calls back on the main
	 * thread, whether or not a file could be had.
	 */
	public static void initPlatformDynamicUrl(final Context context, final String versionUrlCdn, final String versionUrlServer,
			final String inventoryUrlCdn, final String inventoryUrlServer, EfunCommandCallBack callback) {
		EfunCommand command = new EfunCommand(context) {
			@Override
			protected String getRequestPath() {
				return "";
			}

			@Override
			public void execute() {
				String version = fetch(versionUrlCdn, versionUrlServer).trim();
				if (version.length() > 0 && version.equals(EfunDatabase.getSimpleString(context, DB, KEY_VERSION))
						&& inventory(context) != null) {
					return;
				}
				response = fetch(inventoryUrlCdn, inventoryUrlServer);
				try {
					new JSONObject(response);
				} catch (JSONException e) {
					return;
				}
				EfunDatabase.saveSimpleInfo(context, DB, KEY_INVENTORY, response);
				EfunDatabase.saveSimpleInfo(context, DB, KEY_VERSION, version);
			}
		};
		command.setCallback(callback);
		EfunCommandExecute.getInstance().asynExecute(context, command);
	}

	private static String fetch(String cdnUrl, String serverUrl) {
		String text = HttpRequest.get(cdnUrl, false);
		return text.isEmpty() ? HttpRequest.get(serverUrl, false) : text;
	}

	private static JSONObject inventory(Context context) {
		String text = EfunDatabase.getSimpleString(context, DB, KEY_INVENTORY);
		try {
			return text.isEmpty() ? null : new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * For each name, its URL from the inventory, else the default at the same index. All null
	 * when there is no inventory.
	 */
	public static String[] getPlatformDynamicUrls(Context context, String[] urlNames, String[] defaultUrls) {
		String[] urls = new String[urlNames.length];
		JSONObject inventory = inventory(context);
		if (inventory != null) {
			for (int i = 0; i < urlNames.length; i++) {
				String url = inventory.optString(urlNames[i]);
				urls[i] = EfunStringUtil.isEmpty(url) ? defaultUrls[i] : url;
			}
		}
		return urls;
	}

	/** The login URLs of the inventory (empty where it has none); null when there is no inventory. */
	public static UrlBean getUrlBean(Context context) {
		JSONObject inventory = inventory(context);
		return inventory == null ? null : new Gson().fromJson(inventory.toString(), UrlBean.class);
	}

	/** The inventory's URL for key, or "". */
	public static String getDynamicUrl(Context context, String key) {
		JSONObject inventory = inventory(context);
		return inventory == null ? "" : inventory.optString(key);
	}
}
