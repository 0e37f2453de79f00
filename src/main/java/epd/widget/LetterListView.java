package epd.widget;

import android.content.Context;
import android.view.View;

/**
 * The A to Z bar beside a list; touching a letter reports it.
 */
public class LetterListView extends View {
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public LetterListView(Context context, int sign) {
        super(context);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
}
