/*
 * The MAC, IMEI and version getters turn a null or any exception into "", while the Android id
 * only guards against null. The model and OS version come straight from Build. getEfunUUid creates
 * a random id on its first call and returns the stored one afterwards.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talnora.core.db.EfunDatabase;

import java.util.UUID;

/**
 * Device information sent with the SDK's requests. A value the device does not give is "".
 */
public class EfunLocalUtil {

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Recent Android versions return a fixed placeholder here instead of the device's real
			// address.
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			EfunLogUtil.logE("getLocalMacAddress: " + e);
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public static String getLocalImeiAddress(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission this throws SecurityException, which the catch
			// turns into "".
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			// Not permitted to normal apps on current Android.
			return "";
		}
	}

	public static String getLocalAndroidId(Context context) {
		// Since Android 8 this value differs per app signing key and user, so it matches only
		// within the same app family.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** An id made once per install and kept in Efun.db. */
	public static String getEfunUUid(Context context) {
		String uuid = EfunDatabase.getSimpleString(context, "Efun.db", "efun_uuid");
		// The empty check covers the first run. The new id is saved before it is returned, so
		// every later call returns the same value until the app's data is cleared.
		if (EfunStringUtil.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			EfunDatabase.saveSimpleInfo(context, "Efun.db", "efun_uuid", uuid);
		}
		return uuid;
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getVersionName(Context context) {
		try {
			// This is the manifest's versionName for this app's own package, which may be absent
			// and then reads as "".
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}
}
