/*
 * Feeds a swipe-menu RecyclerView with customer-service response entries followed by a single
 * footer row. getItemCount and getItemViewType split positions so indexes below the list size are
 * entries and the one after them is the footer. onCreateContentView inflates the layout for each
 * type, onCompatCreateViewHolder wraps it in the matching holder, and onBindViewHolder fills in
 * either the entry's title, date and red dot or the footer's loading or end-of-list state.
 * setFooterStatus and removeRedPoint change adapter state and then redraw every row.
 */
package epd.module.CS.response.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import android.support.v7.widget.RecyclerView;
import epd.module.CS.response.bean.CSResponseModuleBean;
import epd.utils.CommonUtil;
import epd.widget.recyclerView.OnRecyclerViewItemClickListener;

import java.util.ArrayList;

public class CSResponseContainAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {


    /**
     * The footer type is returned only for the position equal to the list size, so there is
     * exactly one footer when the list is not empty.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;

    /*底部的状态*/
    public static final int LOADING = 0;//正在加载更多

    /**
     * In this state the footer hides the spinner and shows the end-of-list text, but only when the
     * rows fill the screen.
     */
    public static final int NO_DATA = 1;//全部加载完毕

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter keeps the caller's list, so bound positions index straight into it and caller
     * changes appear after a notify.
     */
    private ArrayList<CSResponseModuleBean.ResultBean> mCSResponseModuleBeenList;

    //刷新、加载状态  默认加载中
    private int currentStatus = LOADING;
    /**
     * Used only in the NO_DATA branch, to compare the rows' estimated height with the visible
     * height.
     */
    private RecyclerView recyclerView;
    private OnRecyclerViewItemClickListener mListener;


    public CSResponseContainAdapter(Context mContext, ArrayList<CSResponseModuleBean.ResultBean> mCSResponseModuleBeenList, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.mCSResponseModuleBeenList = mCSResponseModuleBeenList;
        mInflater = LayoutInflater.from(this.mContext);
        this.recyclerView = recyclerView;

    }

    public void setRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mListener = listener;
    }



    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only the two known types reach here; any other
        // value yields null.
        switch (viewType) {
            case TYPE_NORMAL:
                return mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_fr_cs_response_item"), parent, false);
            case TYPE_FOOTER:
                return mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_recyclerview_footer"), parent, false);
            default:
                return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        switch (viewType) {
            case TYPE_NORMAL:
                return new NormalViewHolder(realContentView, mListener);
            case TYPE_FOOTER:
                return new FooterViewHolder(realContentView);
            default:
                return null;
        }
    }



    /*指定数据适配器*/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the branch, so the footer position never reaches the list
        // lookup.
        if (holder instanceof NormalViewHolder) {
            CSResponseModuleBean.ResultBean mCSResponseModuleBean = mCSResponseModuleBeenList.get(position);

            ((NormalViewHolder) holder).title.setText(mCSResponseModuleBean.getQuestionsTitle());
            ((NormalViewHolder) holder).date.setText(mCSResponseModuleBean.getLastModifiedTime());
            //显示恢复有右下角的红点
            ((NormalViewHolder) holder).ivRedPoint.setVisibility(mCSResponseModuleBean.getHasNew() == 0 ? View.INVISIBLE : View.VISIBLE);

        } else if (holder instanceof FooterViewHolder) {

            // Any status other than the two constants leaves the footer as it was last bound.
            switch (currentStatus) {
                case LOADING:
                    ((FooterViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).tvStatus.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).tvStatus.setText(EfunResourceUtil.findStringByName(mContext, "epd_recyclerview_footer_loading"));
                    break;
                case NO_DATA:

                    /*数据不足一屏的时候；不显示底线文案*/
                    View view = recyclerView.getChildAt(0);
                    // When nothing is laid out yet, tvStatus keeps its earlier visibility, but its
                    // text, the spinner and the background are still set below.
                    if (view != null) {
                        // Assumes every row is as tall as the first child and excludes the footer,
                        // e.g. a 100 px child and 5 entries give 500 px; in an 800 px list the end
                        // text is hidden.
                        int allHeight = view.getHeight() * (this.getItemCount() - 1);
                        if (allHeight >= recyclerView.getHeight()) {
                            EfunLogUtil.logI("子项数量：" + (this.getItemCount() - 1));
                            ((FooterViewHolder) holder).tvStatus.setVisibility(View.VISIBLE);
                        } else {
                            EfunLogUtil.logI("数据不占满全屏，不显示我是有底线的文案");
                            ((FooterViewHolder) holder).tvStatus.setVisibility(View.GONE);
                        }
                    }
                    ((FooterViewHolder) holder).tvStatus.setText(EfunResourceUtil.findStringByName(mContext, "epd_footer_line"));
                    ((FooterViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).llFooter.setBackgroundColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "epd_bg")));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 so no lone footer is shown; 3 entries give 4, the last being the
        // footer.
        return mCSResponseModuleBeenList.size() == 0 ? 0 : mCSResponseModuleBeenList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to the list size is one past the last entry, which is where the footer
        // sits.
        if (position == mCSResponseModuleBeenList.size()) {
            return TYPE_FOOTER; //最后一个item设置为footerView
        } else {
            return TYPE_NORMAL;
        }
    }

    /*正常的viewHolder*/
    private class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView date;
        private ImageView ivRedPoint;
        private OnRecyclerViewItemClickListener listener;


        private NormalViewHolder(View itemView, OnRecyclerViewItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            title = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "tv_cs_response_item_title"));
            date = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "tv_cs_response_item_date"));
            ivRedPoint = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "iv_cs_response_item_icon"));
            // The whole row is clickable; the holder forwards clicks to the listener passed at
            // creation, so setting a listener later only affects rows created afterwards.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The footer sits after all entries, so this position is also the entry's index in
                // the list.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /*底部展示的viewHolder*/
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        ImageView mProgressBar;
        TextView tvStatus;
        LinearLayout llFooter;

        private FooterViewHolder(View itemView) {
            super(itemView);
            llFooter = (LinearLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "ll_recycler_view_foot"));
            mProgressBar = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "iv_footer_loading"));
            tvStatus = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mContext, "tv_recycler_view"));
            // The animated loading image is loaded once, when the footer holder is created, not on
            // every bind.
            Glide.with(mContext).load(CommonUtil.getEfunOrQfunDrawableId(mContext, "loading")).asGif().into(mProgressBar);
        }
    }

    //刷新加载更多的状态
    public void setFooterStatus(int currentStatus) {
        this.currentStatus = currentStatus;
        // Redraws all rows so the footer rebinds with the new status.
        notifyDataSetChanged();
    }


    public void removeRedPoint(int position) {
        // position must be an entry index below the list size; clearing the flag makes the next
        // bind set the red dot INVISIBLE.
        mCSResponseModuleBeenList.get(position).setHasNew(0);
        notifyDataSetChanged();
    }
}
