package com.talnora.core.tools;

import android.content.Context;

/**
 * The Google advertising id, from Google Play services' AdvertisingIdClient when the app bundles
 * it; "" when it is absent or can't answer (it refuses on the main thread).
 */
public class GoogleAdUtil {

	public static String getAdvertisingId(Context context) {
		try {
			Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
					.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
			Object id = info.getClass().getMethod("getId").invoke(info);
			return id == null ? "" : id.toString();
		} catch (Throwable e) {
			return "";
		}
	}
}
