package epd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A field that looks like a drop-down: it shows the chosen text; tapping it opens a chooser.
 */
public class PullDownEditText extends TextView {

    public PullDownEditText(Context context) {
        super(context);
    }

    public PullDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getNormalText() {
        return getText().toString();
    }

    public void setNormalText(String text) {
        setText(text);
    }

    public void clearText() {
        setText("");
    }
}
