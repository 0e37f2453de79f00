/*
 * Callback for a click on a list row, given the clicked view and its position.
 */
package epd.widget.recyclerView;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}
