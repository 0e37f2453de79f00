package epd.module.Person.message.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import epd.android.support.v7.widget.RecyclerView;
import epd.module.Person.message.comment.bean.PersonMessageCommentBean;

import java.util.ArrayList;

/**
 * The rows of the member's interaction messages.
 */
public class PersonMessageCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<PersonMessageCommentBean.ResultBeanX.ResultBean> list;

    public PersonMessageCommentAdapter(Context context, ArrayList<PersonMessageCommentBean.ResultBeanX.ResultBean> list) {
        this.list = list;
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
