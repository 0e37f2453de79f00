/*
 * Shows a paged, two-column grid of videos fetched from the platform's media list endpoint, and
 * hands a tapped video to the shared floating player. The first prepared and visible load requests
 * page 0. Pulling to refresh reloads page 0 and replaces the list, while the end-of-list scroll
 * listener requests the page after the one the server last reported and appends to it. Every
 * successful response updates totalPage, mCurrentPage and isHasMore and then calls refreshData.
 * refreshData builds the adapter once and afterwards only notifies it. The adapter reads
 * resultBeens directly, so loading and binding share that one list.
 */
package epd.module.Community.video.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.google.gson.Gson;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import epd.config.PlatformContext;
import epd.entrance.PlatformManager;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Community.video.bean.CommuVideoBean;
import epd.module.Community.video.playutils.FloatVideoPlayer;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.image.ImageManager;
import epd.utils.log.PlatformLogUtil;
import epd.widget.CustomSwipeRefreshLayout;
import epd.widget.recyclerView.EndLessOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CommuVideoFr extends BaseContainFragment {

    RecyclerView.Adapter<CommuSumActViewHolder> adapter;
    private FragmentContainerActivity mActivity;
    CustomSwipeRefreshLayout mRefreshLayout;
    RecyclerView recyclerView = null;
    GridLayoutManager layoutManager;
    ImageView ivNoData;
    /**
     * Number of items asked for in each request; sent as the pageSize parameter on both first
     * loads and load-more calls.
     */
    private int pageSize = 10;
    /**
     * Copied from the latest successful response; the server's pageIndex is treated as zero-based
     * when compared against totalPage.
     */
    private int totalPage;
    private int mCurrentPage;
    /**
     * Starts true, so the scroll listener may ask for more before any response has set it.
     */
    private boolean isHasMore = true;

    /**
     * Backing list for the adapter: cleared on a full load, appended to on load-more, and indexed
     * by position when rows bind.
     */
    private ArrayList<CommuVideoBean.ResultBean> resultBeens = new ArrayList<>();

    /**
     * Stays true until refreshData first runs, so loadData fetches only until one response has
     * been shown.
     */
    boolean isFirstTime = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets paging state so a recreated fragment starts empty and fetches again on its first
        // visible load.
        isFirstTime = true;
        resultBeens.clear();
    }

    @Override
    protected int LayoutId() {
        // Layouts and view ids are looked up by resource name at runtime, so the XML names must
        // match these strings exactly.
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_commu_video_youtube");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        mActivity = (FragmentContainerActivity) getActivity();
        recyclerView = (RecyclerView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "recyclerView"));
        mRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "layout_swipe_refresh"));
        ivNoData = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_commu_video_no_data"));
        // Two columns, so each row of the grid holds two video items.
        layoutManager = new GridLayoutManager(mActivity, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The pull-to-refresh header is the animated loading view built in createHeaderView.
        mRefreshLayout.setHeaderView(createHeaderView());
    }


    @Override
    protected void loadData() {
        // Returns unless both isPrepared and isVisible are true, so the request is sent only once
        // the view exists and the user can see the fragment.
        if(!isPrepared || !isVisible){
            return;
        }
        super.loadData();
        if (isFirstTime) {
            // Paging starts at index 0, and isLoadMore is false, so the result replaces any list
            // content.
            loadVideoData(0, pageSize, false);
        }
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }


    /**
     * 参数说明
     *
     * @param currentPage 页面
     * @param pageSize    分页大小
     * @param isLoadMore  是否加载更多
     */
    private void loadVideoData(int currentPage, int pageSize, final boolean isLoadMore) {
        // Only full loads show the refresh spinner; load-more requests run without it.
        if (!isLoadMore) {
            showLoading();
        }
        PlatformContext platformContext = PlatformContext.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", platformContext.getArea());
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize + "");
        params.put("gameCode", platformContext.getGameCode());
        params.put("type", getTypeId());
        params.put("module", "video");
        params.put("language", platformContext.getLanguage());
        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .params(params)
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "media_listMedia.shtml")
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The spinner is stopped on every success, including load-more calls that
                        // never showed it.
                        stopLoading();
                        PlatformLogUtil.logI("请求成功==result:" + result);
                        // If the parse yields null, the list and paging state stay as they were
                        // and the view is not refreshed.
                        CommuVideoBean commuVideoBean = new Gson().fromJson(result, CommuVideoBean.class);
                        if (commuVideoBean != null) {
                            totalPage = commuVideoBean.getTotalPage();
                            mCurrentPage = commuVideoBean.getPageIndex();
                            // A full load replaces the list; a load-more keeps the existing items
                            // and appends the new page after them.
                            if (!isLoadMore) {
                                resultBeens.clear();
                            }
                            for (CommuVideoBean.ResultBean resultBeen : commuVideoBean.getResult()) {
                                resultBeens.add(resultBeen);
                            }
                            // Example with totalPage 5: pageIndex 2 gives 3 < 5, so more can load;
                            // pageIndex 4 gives 5 == 5, so loading stops. If pageIndex + 1 exceeds
                            // totalPage, neither branch runs and isHasMore keeps its previous
                            // value.
                            if (mCurrentPage + 1 < totalPage) {
                                isHasMore = true;
                            } else if(mCurrentPage + 1 == totalPage) {
                                isHasMore = false;
                            }
                            refreshData();
                        }
                    }

                    @Override
                    public void onError() {
                        // On failure only the spinner is cleared; the list, paging fields and
                        // isFirstTime are left unchanged, so a first load can be retried when
                        // loadData runs again.
                        PlatformLogUtil.logI("请求失败");
                        stopLoading();
                    }
                })
                .build();

        // Sent as a GET with the params map built above; the callbacks above handle the reply.
        EpdRequestClient.newCall(epdRequestBean, mActivity, EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    protected void setOnClickEvent() {
        mRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from page 0 and replaces the whole list.
                loadVideoData(0, pageSize, false);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        recyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager){
            @Override
            public void onLoadMore() {
                // Asks for the page after the one the server last reported, e.g. pageIndex 1 leads
                // to a request for page 2.
                if(isHasMore){
                    loadVideoData(mCurrentPage + 1, pageSize, true);
                }
            }
        });

    }

    public void refreshData() {
        // Responses arrive asynchronously, so this returns if the fragment is being removed or has
        // lost its activity before the views are touched.
        if(isRemoving() || getActivity() == null){
            return;
        }
        // Marks the first load done, so loadData stops issuing its initial request.
        isFirstTime = false;
        if (resultBeens.size() != 0) {
            ivNoData.setVisibility(View.GONE);
            // The adapter is created once, on the first non-empty result; later results only
            // notify it because it reads resultBeens directly.
            if (adapter == null) {
                adapter = new RecyclerView.Adapter<CommuSumActViewHolder>() {
                    @Override
                    public CommuSumActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View itemView = LayoutInflater.from(mActivity).inflate(
                                EfunResourceUtil.findLayoutIdByName(mActivity, "epd_fr_commu_video_youtube_item"), parent, false);
                        return new CommuSumActViewHolder(itemView);
                    }


                    @Override
                    public void onBindViewHolder(CommuSumActViewHolder holder, final int position) {
                        holder.txtTitle.setText(resultBeens.get(position).getTitle());
                        // The loading drawable serves as the placeholder while the thumbnail
                        // loads.
                        ImageManager.displayImage(resultBeens.get(position).getPic(), holder.imgIcon, CommonUtil.getEfunOrQfunDrawableId(mActivity, "video_image_loading"));
                        // Only rows with a non-empty URL are clickable. Recycled holders have
                        // their listener cleared otherwise, so a row never keeps the click action
                        // of a video it previously showed.
                        if (EfunStringUtil.isNotEmpty(resultBeens.get(position).getUrl())) {
                            holder.root.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The player is shared through PlatformContext and created on
                                    // first use.
                                    if (PlatformContext.getInstance().getFloatVideoPlayer() == null) {
                                        PlatformContext.getInstance().setFloatVideoPlayer(new FloatVideoPlayer());
                                    }
                                    // Any current playback is destroyed before the new URL starts,
                                    // so only one video plays. The player runs in the platform
                                    // activity, and this container activity is then closed.
                                    PlatformContext.getInstance().getFloatVideoPlayer().destroy(null);
                                    PlatformContext.getInstance().getFloatVideoPlayer().playVideo(PlatformManager.getInstance().getActivity(), resultBeens.get(position).getUrl());
                                    mActivity.finish();
                                }
                            });
                        } else {
                            holder.root.setOnClickListener(null);
                        }
                    }

                    @Override
                    public int getItemCount() {
                        return resultBeens.size();
                    }
                };
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        } else {
            // The placeholder is shown only when no items are held at all; an adapter already set
            // drops its rows.
            ivNoData.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void showLoading() {
        // Posted to the layout's queue, so the spinner change runs on the UI thread after any
        // pending layout, whichever thread the caller is on.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void stopLoading() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private View createHeaderView() {
        // Inflated with a null parent because the refresh layout attaches it as its header.
        View view = LayoutInflater.from(mActivity).inflate(EfunResourceUtil.findLayoutIdByName(mActivity, "epd_recyclerview_header"), null);
        ImageView ivLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));
        // Glide plays the loading resource as an animated GIF inside the header.
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(ivLoading);
        return view;
    }

    /**
     * Holds the three views of one grid item, found by resource name, so binding does not repeat
     * the lookups.
     */
    class CommuSumActViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imgIcon;
        LinearLayout root;

        public CommuSumActViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ly_root_recyle"));
            txtTitle = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "txt_title"));
            imgIcon = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "img_commu_video_item"));
        }
    }

}
