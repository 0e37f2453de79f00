package epd.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.os.utils.EfunHelper;

import epd.config.PlatformContext;
import epd.config.constant.CommonConstants.PlatformArea;

import java.util.Arrays;
import java.util.List;

/**
 * Helpers of the platform. The online time of a login is counted in platform.db: LOGIN_TIMESTAMP
 * holds the start (ms) of the running stretch ("" while not counting) and ONLINE_TIME the
 * milliseconds counted before it.
 */
public class CommonUtil {
	private static final String DB = "platform.db";
	private static final String LOGIN_TIMESTAMP = "LOGIN_TIMESTAMP";
	private static final String ONLINE_TIME = "ONLINE_TIME";

	/** The Efun areas; the others are Qfun's. */
	private static final List<String> EFUN_AREAS = Arrays.asList(PlatformArea.PLATFORM_EID, PlatformArea.PLATFORM_EDE,
			PlatformArea.PLATFORM_EEU, PlatformArea.PLATFORM_ERU, PlatformArea.PLATFORM_ETH, PlatformArea.PLATFORM_EVN);

	public static boolean isEfunPlatForm(String area) {
		return EFUN_AREAS.contains(area);
	}

	/** The drawable "efun_" + name on an Efun platform, else "epd_" + name. */
	public static int getEfunOrQfunDrawableId(Context context, String name) {
		return EfunResourceUtil.findDrawableIdByName(context, (PlatformContext.getInstance().isEfun() ? "efun_" : "epd_") + name);
	}

	/** The time counted since the last start and not yet sent, in minutes. */
	public static long getLastOnlineTime(Context context) {
		return countedMillis(context) / 60000;
	}

	private static long countedMillis(Context context) {
		long time = EfunDatabase.getSimpleLong(context, DB, ONLINE_TIME);
		String start = EfunDatabase.getSimpleString(context, DB, LOGIN_TIMESTAMP);
		if (EfunStringUtil.isNotEmpty(start)) {
			time += System.currentTimeMillis() - Long.parseLong(start);
		}
		return time;
	}

	/** Starts counting a new login from zero. */
	public static void timeStartStatictics(Context context) {
		EfunDatabase.saveSimpleInfo(context, DB, ONLINE_TIME, 0L);
		EfunDatabase.saveSimpleInfo(context, DB, LOGIN_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
	}

	public static void timeStopStatistics(Context context) {
		EfunDatabase.saveSimpleInfo(context, DB, ONLINE_TIME, countedMillis(context));
		EfunDatabase.saveSimpleInfo(context, DB, LOGIN_TIMESTAMP, "");
	}

	public static void timeContinueStatistics(Context context) {
		if (EfunStringUtil.isEmpty(EfunDatabase.getSimpleString(context, DB, LOGIN_TIMESTAMP))) {
			EfunDatabase.saveSimpleInfo(context, DB, LOGIN_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
		}
	}

	public static boolean isWifiActive(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static String getAppVersionName(Context context) {
		return EfunLocalUtil.getVersionName(context);
	}

	/** Gifts can be given to the member: one is loaded. */
	public static boolean checkMemberGiftStatue(Context context) {
		return PlatformContext.getInstance().getMember() != null;
	}

	/** The login UI's own email rule. */
	public static boolean isEmail(String email) {
		return EfunHelper.matchEmailFormat(email);
	}

	/** The bytes as upper-case hex. */
	public static String byte2hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}
}
