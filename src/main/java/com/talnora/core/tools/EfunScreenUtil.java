package com.talnora.core.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, read when getInStance is called.
 */
public class EfunScreenUtil {
	private final DisplayMetrics metrics;

	private EfunScreenUtil(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public static EfunScreenUtil getInStance(Context context) {
		return new EfunScreenUtil(context);
	}

	public int getPxWidth() {
		return metrics.widthPixels;
	}

	public int getPxHeight() {
		return metrics.heightPixels;
	}
}
