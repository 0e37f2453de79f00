package epd.widget.recyclerView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for more when a list scrolled down shows its last item; once asked, it asks again only
 * after the list has grown.
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private int askedAt = -1;

    public EndLessOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = layoutManager.getItemCount();
        if (dy > 0 && count != askedAt && layoutManager.findLastVisibleItemPosition() == count - 1) {
            askedAt = count;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
