/*
 * Turns a shared list of summary items into RecyclerView rows plus one footer row at index list
 * size. The footer renders by currentStatus: a spinner and loading text while LOADING, otherwise
 * an end line that is hidden when the rows do not fill the view. The owning page changes the
 * status through setFooterStatus, which redraws every row. A row tap asks the hosting
 * FragmentContainerActivity to open the item's url as a web page.
 */
package epd.module.Community.summary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;

import android.support.v7.widget.RecyclerView;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.CommonWebFr;
import epd.module.Community.summary.bean.CommuSumActvityBean;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;

import java.util.ArrayList;

/**
 * The rows of a news, notice or strategy list (title and time; a tap opens the item's page), with
 * a footer that says whether more are loading.
 */
public class CommuSumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;

    /*底部的状态*/
    public static final int LOADING = 0;//正在加载更多

    public static final int NO_DATA = 1;//全部加载完毕

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<CommuSumActvityBean.ResultBean> mList;
    /**
     * Starts as LOADING, so the footer shows the spinner until the owner reports otherwise.
     */
    private int currentStatus = LOADING;
    /**
     * Kept to measure the first attached row and the view's height when deciding whether to show
     * the end line.
     */
    private RecyclerView recyclerView;

    public CommuSumAdapter(Context mContext, ArrayList<CommuSumActvityBean.ResultBean> mList, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_recyclerview_footer"), parent, false));
        }
        return new NormalViewHolder(mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_fr_commu_sum_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            // Only positions below the list size reach here, since getItemViewType sends index
            // size to the footer.
            final CommuSumActvityBean.ResultBean bean = mList.get(position);
            ((NormalViewHolder) holder).title.setText(bean.getTitle());
            ((NormalViewHolder) holder).time.setText(bean.getTime());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's page opens in place of the list; back returns to it.
                    BaseModuleInfo info = new BaseModuleInfo(bean.getTitle(), CommonWebFr.class.getName(), null);
                    info.setUrl(bean.getUrl());
                    ((FragmentContainerActivity) mContext).replaceFr(info);
                }
            });
        } else {
            FooterViewHolder footer = (FooterViewHolder) holder;
            if (currentStatus == LOADING) {
                footer.mProgressBar.setVisibility(View.VISIBLE);
                footer.tvStatus.setVisibility(View.VISIBLE);
                footer.tvStatus.setText(EfunResourceUtil.findStringByName(mContext, "epd_recyclerview_footer_loading"));
            } else {
                /*数据不足一屏的时候；不显示底线文案*/
                View first = recyclerView.getChildAt(0);
                // Example: rows 100 px high and 5 rows (item count 6) give 500 px, which is less
                // than a 1200 px view, so the end text is hidden. With no attached row yet, it is
                // shown.
                footer.tvStatus.setVisibility(first != null && first.getHeight() * (getItemCount() - 1) < recyclerView.getHeight() ? View.GONE : View.VISIBLE);
                footer.tvStatus.setText(EfunResourceUtil.findStringByName(mContext, "epd_footer_line"));
                footer.mProgressBar.setVisibility(View.GONE);
                // Only the end state sets the footer background; the loading branch leaves the
                // background as it is.
                footer.llFooter.setBackgroundColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "epd_bg")));
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer; otherwise one extra slot holds the
        // footer, so 10 items give 11.
        return mList.size() == 0 ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? TYPE_FOOTER : TYPE_NORMAL;
    }

    //刷新加载更多的状态
    public void setFooterStatus(int currentStatus) {
        // notifyDataSetChanged rebinds every row, not only the footer.
        this.currentStatus = currentStatus;
        notifyDataSetChanged();
    }

    private class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;

        private NormalViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "tv_commu_sum_item_title"));
            time = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "tv_commu_sum_item_time"));
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        ImageView mProgressBar;
        TextView tvStatus;
        LinearLayout llFooter;

        private FooterViewHolder(View itemView) {
            super(itemView);
            llFooter = (LinearLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "ll_recycler_view_foot"));
            mProgressBar = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "iv_footer_loading"));
            tvStatus = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "tv_recycler_view"));
            // The loading gif is loaded once per footer holder, when the holder is created, not on
            // every bind.
            Glide.with(mContext).load(CommonUtil.getEfunOrQfunDrawableId(mContext, "loading")).asGif().into(mProgressBar);
        }
    }
}
