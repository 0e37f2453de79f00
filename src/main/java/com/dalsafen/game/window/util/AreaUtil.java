/*
 * Passes the area straight to CommonUtil.isEfunPlatForm and returns its answer.
 */
package com.dalsafen.game.window.util;

import epd.utils.CommonUtil;

public class AreaUtil {

    public static boolean isEfunPlatForm(String area) {
        return CommonUtil.isEfunPlatForm(area);
    }
}
