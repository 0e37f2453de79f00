/*
 * Static wrappers over android.util.Log: each one-argument method passes the shared tag to its
 * two-argument form, which logs String.valueOf(msg), so a null message is logged as "null" and
 * does not throw.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's log, under the tag "efun". efunToast shows its debug text only in a debuggable build.
 */
public class EfunLogUtil {
	private static final String TAG = "efun";

	public static void logI(String msg) {
		logI(TAG, msg);
	}

	public static void logI(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logD(String msg) {
		logD(TAG, msg);
	}

	public static void logD(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void logE(String msg) {
		logE(TAG, msg);
	}

	public static void logE(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void efunToast(Context context, String msg) {
		logI(msg);
		// The message has already been logged at info level, so a release build still records it.
		// FLAG_DEBUGGABLE comes from the manifest's debuggable attribute.
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			EfunToast.showS(context, msg);
		}
	}
}
