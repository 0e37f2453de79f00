/*
 * Stand-in for SwipeMenuAdapter of the recyclerview-swipe library's 1.0 line, which no registry
 * serves (the 1.1.4 served wraps any adapter itself in SwipeMenuRecyclerView): an adapter whose
 * rows are made as a content view, then a view holder for it.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }
}
