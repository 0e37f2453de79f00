package com.talnora.google.base;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;

public class EfunFirebaseLanguageTools {

    /** The SDK language as topic names carry it, e.g. "en_us". */
    public static String efunLagFirebaseLanguage(Context context) {
        return EfunResConfiguration.getSDKLanguage(context).toLowerCase();
    }
}
