package epd.widget;

import android.content.Context;

/**
 * The A to Z bar beside the area list; touching a letter reports it. The same bar as the login
 * UI's country list.
 */
public class LetterListView extends com.talnora.os.ui.view.LetterListView {

    public LetterListView(Context context, int sign) {
        super(context, sign);
    }
}
