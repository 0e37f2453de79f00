/*
 * Looks up a string resource, preferring a language-prefixed variant.
 */
package com.talnora.wechat.util;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;

public class EfunWechatUtil {

    public static String findStringByName(Context ctx, String strName) {
        // For language en and name efunWechatNotInstall, it tries en_efunWechatNotInstall first
        // and falls back to the bare name when that is empty or missing.
        String tmpString = EfunResourceUtil.findStringByName(ctx, EfunResConfiguration.getSDKLanguage(ctx) + "_" + strName);
        if (TextUtils.isEmpty(tmpString)) {
            tmpString = EfunResourceUtil.findStringByName(ctx, strName);
        }
        return tmpString;
    }

}
