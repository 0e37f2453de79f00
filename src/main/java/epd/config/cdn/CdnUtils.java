/*
 * Fills a caller-supplied map with the local preferred URLs, then starts the remote fetch of the
 * version and domain-list files for one game. init is the entry point. loadLocalUrl clears and
 * refills the map under the eight CdnUrl keys. loadCdn then joins the cdn and server path prefixes
 * with the game code and the CdnFile names, and passes the four URLs and the callback to
 * EfunDynamicUrl.initPlatformDynamicUrl. The class keeps no state of its own, and the map belongs
 * to the caller.
 */
package epd.config.cdn;

import android.content.Context;
import android.util.Log;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;

import epd.config.PlatformContext;
import epd.config.constant.CommonConstants.CdnFile;
import epd.config.constant.CommonConstants.CdnUrl;

import java.util.HashMap;

/**
 * 动态URL工具类,存放动态URL以及动态URL参数
 */
public class CdnUtils {

	/**
	 * Local values are written before the remote load starts, so the map already holds a full set
	 * of URLs when initPlatformDynamicUrl is called. map must be non-null because loadLocalUrl
	 * calls clear on it.
	 */
	public static void init(Context context, HashMap<String, String> map, String efunOrganizationId, String efunGameCode, EfunCommandCallBack callback) {
		loadLocalUrl(context, map, efunOrganizationId);
		loadCdn(context, efunGameCode, efunOrganizationId, callback);
	}

	/**
	 * 动态url
	 */
	private static void loadLocalUrl(Context context, HashMap<String, String> map, String efunOrganizationId) {
		// Clearing first drops entries left by an earlier call, so after return the map holds
		// exactly the keys put below.
		map.clear();

		PlatformContext platformContext = PlatformContext.getInstance();
		if (platformContext.isEfun()) {
			// Each CdnUrl key receives the string PlatformContext returns for one resource name
			// and the organization id, giving eight puts per call.
			map.put(CdnUrl.PLATFORM_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_platform", efunOrganizationId));
			map.put(CdnUrl.PLATFORM_WEB_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_web", efunOrganizationId));
			map.put(CdnUrl.GAME_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_game", efunOrganizationId));
			map.put(CdnUrl.PAY_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_pay", efunOrganizationId));
			map.put(CdnUrl.IMG_UPLOAD_URL, platformContext.getPrefixStringByName(context, "epd_url_img", efunOrganizationId));
			map.put(CdnUrl.FB_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_fb", efunOrganizationId));
			map.put(CdnUrl.LOG_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_log", efunOrganizationId));
			map.put(CdnUrl.LOGIN_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_login", efunOrganizationId));
		} else {
			map.put(CdnUrl.PLATFORM_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_platform", efunOrganizationId));
			map.put(CdnUrl.PLATFORM_WEB_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_web", efunOrganizationId));
			map.put(CdnUrl.GAME_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_game", efunOrganizationId));
			map.put(CdnUrl.PAY_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_pay", efunOrganizationId));
			map.put(CdnUrl.IMG_UPLOAD_URL, platformContext.getPrefixStringByName(context, "epd_url_img", efunOrganizationId));
			map.put(CdnUrl.FB_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_fb", efunOrganizationId));
			map.put(CdnUrl.LOG_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_log", efunOrganizationId));
			map.put(CdnUrl.LOGIN_PREFERRED_URL, platformContext.getPrefixStringByName(context, "epd_url_login", efunOrganizationId));
		}
	}

	/**
	 * 获取线上cdn的url
	 */
	private static void loadCdn(Context context, String efunGameCode, String efunOrganizationId, EfunCommandCallBack callback) {
		// Both prefixes come from the same lookup as the local URLs, keyed by resource name and
		// organization id.
		String cdnUrlPrefix = PlatformContext.getInstance().getPrefixStringByName(context, "epd_path_cdn", efunOrganizationId);
		String serverUrlPrefix = PlatformContext.getInstance().getPrefixStringByName(context, "epd_path_server", efunOrganizationId);
		Log.i("efun", "cdnPath:" + cdnUrlPrefix);
		Log.i("efun", "serverPath:" + serverUrlPrefix);

		// No separator is inserted between the prefix and the game code, so the prefix must end
		// with its own. With prefix "P/" and game code "g1" this gives
		// "P/g1/pfandroid/efunVersionCode.txt". A null prefix or code becomes the text "null"
		// through string concatenation.
		String versionFileUrl_cdn = cdnUrlPrefix + efunGameCode + "/pfandroid/" + CdnFile.VER_TEXT;
		String versionFileUrl_server = serverUrlPrefix + efunGameCode + "/pfandroid/" + CdnFile.VER_TEXT;
		String contentFileUrl_cdn = cdnUrlPrefix + efunGameCode + "/pfandroid/" + CdnFile.DOMAIN_TEXT;
		String contentFileUrl_server = serverUrlPrefix + efunGameCode + "/pfandroid/" + CdnFile.DOMAIN_TEXT;
		EfunLogUtil.logI("versionFileUrl_cdn:" + versionFileUrl_cdn);
		EfunLogUtil.logI("versionFileUrl_server:" + versionFileUrl_server);
		EfunLogUtil.logI("contentFileUrl_cdn:" + contentFileUrl_cdn);
		EfunLogUtil.logI("contentFileUrl_server:" + contentFileUrl_server);
		// The argument order is version cdn, version server, content cdn, content server. loadCdn
		// itself returns nothing, so the callback is the only thing handed on for reporting back.
		EfunDynamicUrl.initPlatformDynamicUrl(context, versionFileUrl_cdn, versionFileUrl_server, contentFileUrl_cdn, contentFileUrl_server, callback);
	}
}
