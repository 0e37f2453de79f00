/*
 * Binds each interaction message to one row that shows three text views: name, content and time.
 * Layouts and view ids are found by resource name at run time through EfunResourceUtil, so the
 * named resources must exist in the app package, or the lookups fail.
 */
package epd.module.Person.message.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import android.support.v7.widget.RecyclerView;
import epd.module.Person.message.comment.bean.PersonMessageCommentBean;

import java.util.ArrayList;

/**
 * The rows of the member's interaction messages: who wrote, what, and when.
 */
public class PersonMessageCommentAdapter extends RecyclerView.Adapter<PersonMessageCommentAdapter.Holder> {
    private final Context context;
    /**
     * The caller's list, kept by reference and never copied, so it must not be null; rows change
     * only after the adapter is notified of a change to it.
     */
    private final ArrayList<PersonMessageCommentBean.ResultBeanX.ResultBean> list;

    public PersonMessageCommentAdapter(Context context, ArrayList<PersonMessageCommentBean.ResultBeanX.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(EfunResourceUtil.findLayoutIdByName(context, "epd_fr_person_comment_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each row is filled from the bean at the same position, so position 0 shows the first
        // message in the list.
        PersonMessageCommentBean.ResultBeanX.ResultBean bean = list.get(position);
        holder.name.setText(bean.getName());
        holder.content.setText(bean.getContent());
        holder.time.setText(bean.getTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An inner class rather than a static one, because it uses the adapter's context to look up
     * its view ids.
     */
    class Holder extends RecyclerView.ViewHolder {
        final TextView name, content, time;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(context, "tv_person_comment_name"));
            content = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(context, "tv_person_comment_content"));
            time = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(context, "tv_person_comment_time"));
        }
    }
}
