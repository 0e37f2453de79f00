/*
 * Draws one line along the bottom edge of every child currently attached to the RecyclerView, with
 * the Builder's paint. getItemOffsets is not overridden, so no space is reserved and the line lies
 * on the row's own bottom edge.
 */
package epd.widget.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line under each row of a list, drawn with the paint given.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;

    private HorizontalDividerItemDecoration(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children laid out at this moment are visited, and onDraw paints beneath the
        // rows, so a row's opaque background can cover its line.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
        }
    }

    public static class Builder {
        /**
         * A fresh Paint is used unless paint() replaces it; build() hands over this same object,
         * so later changes to it show in the decoration.
         */
        private Paint paint = new Paint();

        public Builder(Context context) {
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(paint);
        }
    }
}
