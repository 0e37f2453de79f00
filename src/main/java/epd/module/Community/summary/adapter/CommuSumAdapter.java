package epd.module.Community.summary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import epd.android.support.v7.widget.RecyclerView;
import epd.module.Community.summary.bean.CommuSumActvityBean;

import java.util.ArrayList;

/**
 * The rows of a news, notice or strategy list, with a footer that says whether more are loading.
 */
public class CommuSumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<CommuSumActvityBean.ResultBean> list;

    public CommuSumAdapter(Context context, ArrayList<CommuSumActvityBean.ResultBean> list, RecyclerView recyclerView) {
        this.list = list;
    }

    public void setFooterStatus(int status) {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
