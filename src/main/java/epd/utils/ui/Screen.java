/*
 * Both methods read the current display metrics on each call, so their results follow the present
 * configuration rather than one cached at startup.
 */
package epd.utils.ui;

import android.content.Context;
import android.util.DisplayMetrics;

public class Screen {

    /** The screen's width and height in pixels. */
    public static int[] getAvailableScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * A square screen counts as portrait, because equal height and width pass the >= test.
     */
    public static boolean isPortrait(Context context) {
        int[] size = getAvailableScreen(context);
        return size[1] >= size[0];
    }
}
