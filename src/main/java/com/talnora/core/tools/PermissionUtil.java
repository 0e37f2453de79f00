package com.talnora.core.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions. A request's result comes to the activity's onRequestPermissionsResult.
 */
public class PermissionUtil {

	public static boolean hasSelfPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestPermission(Activity activity, String permission, int requestCode) {
		ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
	}

	/** True when storage may be written already; else asks for it and gives false. */
	public static boolean requestPermissions_STORAGE(Activity activity, int requestCode) {
		if (hasSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return true;
		}
		requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
		return false;
	}

	/** True when every result is PERMISSION_GRANTED (and there is at least one). */
	public static boolean verifyPermissions(int[] grantResults) {
		if (grantResults == null || grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
