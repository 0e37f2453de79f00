/*
 * Asks the EfunUIHelper instance for the given activity whether the screen is portrait.
 */
package com.dalsafen.game.window.util;

import android.app.Activity;

import com.talnora.os.utils.EfunUIHelper;

public class ResourceUtil {

    public static boolean isPortrait(Activity activity) {
        return EfunUIHelper.getInstance(activity).isPortrait();
    }
}
