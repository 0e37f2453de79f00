package epd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A progress bar (0 to 100) with a text on it.
 */
public class StripProgressBar extends TextView {
    private int progress;

    public StripProgressBar(Context context) {
        super(context);
    }

    public StripProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
