package epd.android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's RecyclerView (recyclerview-v7) under the platform's package; its nested
 * types (Adapter, ViewHolder, LayoutManager...) are the library's.
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
