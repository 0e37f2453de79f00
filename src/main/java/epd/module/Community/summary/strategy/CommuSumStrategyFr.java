/*
 * Shows a paged list of news items fetched from the platform server in a RecyclerView, with
 * pull-to-refresh and endless-scroll loading. Loading is started by loadData on the first visible
 * pass; loadDataFromServer sends a GET request whose callback fills the shared resultBeens list
 * and updates the paging state (mCurrentPage, totalPage, isHasMore). refreshData then creates the
 * adapter lazily or notifies it. setOnClickEvent wires the refresh gesture to page 1 and the
 * scroll listener to the next page. The spinner and the adapter footer report progress.
 */
package epd.module.Community.summary.strategy;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.google.gson.Gson;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import epd.config.PlatformContext;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Community.summary.adapter.CommuSumAdapter;
import epd.module.Community.summary.bean.CommuSumActvityBean;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;
import epd.widget.CustomSwipeRefreshLayout;
import epd.widget.recyclerView.EndLessOnScrollListener;
import epd.widget.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommuSumStrategyFr extends BaseContainFragment  {

    /**
     * Server pages are numbered from 1; both the first load and pull-to-refresh request this page.
     */
    private static final int FIRST_PAGE = 1;
    RecyclerView recyclerView = null;
    ImageView ivNoData;
    CustomSwipeRefreshLayout mRefreshLayout;
    //总页数
    private int totalPage;

    //当前页数
    private int mCurrentPage;
    //每页的个数
    private int pageSize = 10;

    private FragmentContainerActivity mActivity;

    //是否还有更多数据
    private boolean isHasMore = true;
    CommuSumAdapter adapter;
    /**
     * Collects rows across pages: it is cleared when page 1 is loaded and appended to when more
     * pages are loaded.
     */
    private ArrayList<CommuSumActvityBean.ResultBean> resultBeens = new ArrayList<>();
    LinearLayoutManager layoutManager;
    Paint paint = new Paint();
    /**
     * Stays true until refreshData has run once on an attached fragment, so loadData fetches
     * automatically only on the first visible pass.
     */
    boolean isFirstTime = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstTime = true;
        resultBeens.clear();
        paint.setStrokeWidth(1f);
        // Colour for the one-pixel dividers drawn between rows by the item decoration added in
        // onActivityCreated.
        paint.setColor(getResources().getColor(EfunResourceUtil.findColorIdByName(getActivity(), "epd_gray_E9E9E9")));
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_commu_sum_act");
    }

    @Override
    protected void onActivityCreated(View v, Bundle savedInstanceState) {
        mActivity = (FragmentContainerActivity)getActivity();

        recyclerView = (RecyclerView) v.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "recyclerView"));
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        ivNoData = (ImageView) v.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_commu_sum_no_data"));
        mRefreshLayout = (CustomSwipeRefreshLayout) v.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "layout_swipe_refresh"));

        layoutManager = new LinearLayoutManager(getActivity());
        // 1 = vertical
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).
                paint(paint).build());
        // On first creation the adapter is still null; refreshData builds it and sets it once rows
        // arrive.
        recyclerView.setAdapter(adapter);
        mRefreshLayout.setHeaderView(createHeaderView());
    }

    @Override
    protected void loadData() {
        // Both flags come from the base fragment; data is requested only when the view is ready
        // and the fragment is shown.
        if(!isPrepared || !isVisible) {
            return;
        }
        super.loadData();

        // Later visibility changes do not fetch again; after the first load, only pull-to-refresh
        // or scrolling requests data.
        if(isFirstTime) {
            loadDataFromServer(FIRST_PAGE, pageSize, false);
        }
    }

    private void loadDataFromServer(int currentPage, int pageSize, final boolean isLoadMore) {
        // A load-more request skips the refresh spinner; the adapter footer shows progress
        // instead.
        if(!isLoadMore) {
            showLoading();
        }
        PlatformContext instance = PlatformContext.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("platform", instance.getArea());
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize + "");
        params.put("newsType", "2");
        params.put("gameCode", instance.getGameCode());
        params.put("version", instance.getVERSION());
        params.put("packageVersion", instance.getPackageVersion());
        params.put("language", instance.getLanguage());
        params.put("uid", instance.getUid());

        // The URL is the "efunPlatformPreferredUrl" entry of the platform URL map plus the
        // endpoint path; the request is sent as GET.
        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .params(params)
                .url(instance.getPlatUrlMaps().get("efunPlatformPreferredUrl")
                        + "gameinfo_getNewsPage.shtml")
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        stopLoading();
                        PlatformLogUtil.logI("请求成功==result:" + result);
                        Gson gson = new Gson();
                        // A null result from Gson leaves the list and paging state as they were;
                        // only the spinner is stopped.
                        CommuSumActvityBean actvityBean = gson.fromJson(result, CommuSumActvityBean.class);
                        if(actvityBean != null) {
                            totalPage = actvityBean.getTotalPage();
                            // The page index the server returns drives the next load-more, which
                            // asks for this value plus one.
                            mCurrentPage = actvityBean.getPageIndex();
                            // A first-page load replaces the rows, while a load-more appends to
                            // them.
                            if(!isLoadMore) {
                                resultBeens.clear();
                            }
                            for(CommuSumActvityBean.ResultBean activityBean : actvityBean.getResult()) {
                                resultBeens.add(activityBean);
                            }
                            // For example, pageIndex 2 with totalPage 3 keeps isHasMore true;
                            // pageIndex 3 with totalPage 3 sets it false, and scrolling then
                            // fetches nothing more.
                            if(mCurrentPage < totalPage) {
                                isHasMore = true;
                            }else {
                                isHasMore = false;
                            }
                            refreshData();
                        }
                    }

                    @Override
                    public void onError() {
                        // On failure the rows and paging state stay unchanged; only the spinner is
                        // stopped.
                        PlatformLogUtil.logI("请求失败");
                        stopLoading();
                    }
                })
                .build();
        EpdRequestClient.newCall(epdRequestBean, getActivity(), EpdRequestClient.EnumRequest.GET).execute();
    }


    @Override
    protected void setOnClickEvent() {

        mRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                loadDataFromServer(FIRST_PAGE, pageSize, false);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        // The endless-scroll listener calls onLoadMore as the list nears its end, and isHasMore
        // gates the request.
        recyclerView.setOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                PlatformLogUtil.logI("加载更多数据:" + isHasMore);
                if(isHasMore) {
                    //加载更多
                    loadDataFromServer(mCurrentPage+1, pageSize, true);
                }
            }
        });
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }


    /**
     * The call is posted to the view's message queue so that setRefreshing runs on the UI thread,
     * including from request callbacks.
     */
    public void showLoading() {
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

    public void refreshData() {
        // Updates are dropped while the fragment is being removed or is detached, because building
        // the adapter needs the activity.
        if(isRemoving() || getActivity() == null) {
            return;
        }
        // The flag is cleared only here, so a response that arrives while detached leaves the
        // first automatic load to be retried.
        isFirstTime = false;
        if(resultBeens.size() != 0) {
            ivNoData.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new CommuSumAdapter(getActivity(), resultBeens, recyclerView);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The footer shows a loading state while more pages remain, and a no-data state after
            // the last page.
            if(isHasMore) {
                adapter.setFooterStatus(CommuSumAdapter.LOADING);
            }else {
                adapter.setFooterStatus(CommuSumAdapter.NO_DATA);
            }
        }else {
            // An empty result shows the no-data image; an adapter already set drops its rows.
            ivNoData.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 创建头部
     */
    private View createHeaderView() {
        // The pull-to-refresh header inflates a layout and plays the "loading" drawable as a GIF
        // through Glide.
        View view = LayoutInflater.from(mActivity).inflate(EfunResourceUtil
                .findLayoutIdByName(mActivity, "epd_recyclerview_header"), null);
        ImageView ivLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));
        Glide.with(mActivity)
                .load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading"))
                .asGif()
                .into(ivLoading);
        return view;
    }

}
