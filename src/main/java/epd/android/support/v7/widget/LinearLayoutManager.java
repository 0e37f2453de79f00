package epd.android.support.v7.widget;

import android.content.Context;

/** The support library's LinearLayoutManager under the platform's package. */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
