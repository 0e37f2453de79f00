package epd.android.support.v7.widget;

import android.content.Context;

/** The support library's GridLayoutManager under the platform's package. */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
