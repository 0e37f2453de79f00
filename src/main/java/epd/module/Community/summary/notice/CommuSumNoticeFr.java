/*
 * Shows a paged list of notices fetched from the server in a RecyclerView inside a pull-to-refresh
 * layout, through the same request, paging and binding flow as the news list, with a different
 * newsType value. onCreate resets first-load state and the divider paint, onActivityCreated finds
 * the views, and loadData requests page 1 once the fragment is prepared and visible. Each
 * successful response sets the page counters, replaces or extends resultBeens, and calls
 * refreshData, which builds the adapter once and afterwards only notifies it. Pull-to-refresh
 * reloads from page 1; the endless-scroll listener appends the next page while the server reports
 * more.
 */
package epd.module.Community.summary.notice;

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

/**
 * 公告列表
 */
public class CommuSumNoticeFr extends BaseContainFragment {


    RecyclerView recyclerView=null ;
    CommuSumAdapter adapter;

    /**
     * Holds the server's pageIndex from the last response, so load-more requests this plus one.
     */
    private int mCurrentPage;
    private int pageSize = 10;
    private static final int FIRST_PAGE = 1; // 第一页页码
    /**
     * Server-reported page total, compared with mCurrentPage after each response.
     */
    private int totalPage;
    CustomSwipeRefreshLayout mRefreshLayout;

    /**
     * Decides whether onLoadMore sends a request and which footer status refreshData sets.
     */
    private boolean isHasMore=true;
    LinearLayoutManager layoutManager;

    /**
     * Passed to the adapter when it is created and then mutated in place by each load, so it is
     * cleared and appended to, never reassigned.
     */
    private ArrayList<CommuSumActvityBean.ResultBean> resultBeens=new ArrayList<>();
    /**
     * Divider paint given to the item decoration; width and color come from onCreate.
     */
    Paint paint = new Paint();

    private FragmentContainerActivity mActivity;
    ImageView ivNoData;

    @Override
    protected int LayoutId() {

        return EfunResourceUtil.findLayoutIdByName(getActivity(),"epd_fr_commu_sum_act");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState ) {
        mActivity = (FragmentContainerActivity) getActivity();
        recyclerView = (RecyclerView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "recyclerView"));
        // Stops the list from passing scroll deltas to a nested-scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        ivNoData = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_commu_sum_no_data"));
        mRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "layout_swipe_refresh"));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final HorizontalDividerItemDecoration itemDecoration=new HorizontalDividerItemDecoration.Builder(getActivity()).paint(paint).build();
        recyclerView.addItemDecoration(itemDecoration);
        // On a first creation adapter is still null here; the real adapter is attached in
        // refreshData once rows arrive.
        recyclerView.setAdapter(adapter);
        mRefreshLayout.setHeaderView(createHeaderView());







    }

    @Override
    protected void loadData() {
        // Waits for the base class flags; super.loadData is reached only when the view is prepared
        // and the fragment visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        super.loadData();

        // Only the first display triggers a fetch; after refreshData clears isFirstTime, later
        // visibility changes do not reload.
        if(isFirstTime)
        loadDataFromServer(FIRST_PAGE,pageSize,false);
    }

    /**
     * isLoadMore false shows the spinner and replaces the rows; true appends the next page
     * silently.
     */
    private void loadDataFromServer(int pageIndex, int pageSize,final boolean isLoadMore) {
        if(!isLoadMore){

            showLoading();
        }


        PlatformContext platformContext=PlatformContext.getInstance();
        HashMap<String, String> params=new HashMap<String, String>();
        params.put("platform",platformContext.getArea());
        // Sent as strings: a load-more after page 1 sends "2" with pageSize "10".
        params.put("currentPage",""+pageIndex);
        params.put("pageSize",""+pageSize);
        // The newsType value separates this request from the news list's; every other parameter
        // and the endpoint are the same.
        params.put("newsType", "0");
        params.put("gameCode", platformContext.getGameCode());
        params.put("version",platformContext.getVERSION());
        params.put("language", platformContext.getLanguage());

        params.put("packageVersion", platformContext.getPackageVersion());
        params.put("uid", platformContext.getUid());

        // URL is the base looked up in the platform URL map plus the page endpoint, sent as a GET
        // with these query parameters.
        EpdRequestClient.newCall(new EpdRequestBean.Builder().params(params).url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl")+"gameinfo_getNewsPage.shtml").callback(new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                stopLoading();
                PlatformLogUtil.logI("请求成功==result:"+result);
                // Gson yields null for an empty body, in which case nothing below runs and the
                // list stays as it was.
                CommuSumActvityBean commuSumActvityBean=new Gson().fromJson(result, CommuSumActvityBean.class);
                if(commuSumActvityBean!=null){
                    totalPage=commuSumActvityBean.getTotalPage();
                    mCurrentPage=commuSumActvityBean.getPageIndex();
                    // Only a fresh load clears the rows; a load-more adds the new page after the
                    // existing ones.
                    if(!isLoadMore)
                    resultBeens.clear();

                    for(CommuSumActvityBean.ResultBean activityBean :commuSumActvityBean.getResult()){
                        resultBeens.add(activityBean);
                    }
                    // Example: a response with pageIndex 1 and totalPage 4 allows load-more;
                    // pageIndex 4 of 4 ends it and refreshData switches the footer to NO_DATA.
                    if (mCurrentPage < totalPage) {
                        isHasMore = true;
                    } else {
                        isHasMore = false;
                    }
                    refreshData();
                }
            }

            @Override
            public void onError() {
                PlatformLogUtil.logI("请求失败");
                // Failure stops the spinner and leaves the list and paging state untouched.
                stopLoading();
            }
        }).build(), getActivity(), EpdRequestClient.EnumRequest.GET).execute();



    }

    @Override
    protected void setOnClickEvent() {

        mRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 and replaces the list, resetting mCurrentPage from the response.
                loadDataFromServer(1,pageSize,false);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        recyclerView.setOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {

                PlatformLogUtil.logI("加载更多数据:"+isHasMore);
                // Without more pages this only logs, so scrolling past the last page sends no
                // request.
                if (isHasMore) {

                    loadDataFromServer(mCurrentPage+1,pageSize,true);

                }
            }
        });

    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    public void showLoading() {
        // Posting defers setRefreshing to the refresh layout's message queue, so it is safe to
        // call from a request callback.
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
    /**
     * True from onCreate until the first result is bound; it gates the automatic first fetch in
     * loadData.
     */
    boolean isFirstTime=true;
    public void refreshData() {
        // Bails out when the fragment is being removed or detached, leaving fetched rows unbound
        // and isFirstTime unchanged.
        if (isRemoving() || getActivity() == null) {
            return;
        }
        isFirstTime=false;
        // An empty list shows the no-data image and an adapter already set drops its rows; the
        // footer stays as it was.
        if (resultBeens.size() != 0) {


            ivNoData.setVisibility(View.GONE);
            // First non-empty result creates and attaches the adapter around resultBeens; later
            // ones just notify it of the changed rows.
            if (adapter == null ) {
                adapter = new CommuSumAdapter(getActivity(),resultBeens,recyclerView);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Footer reads LOADING while isHasMore holds and NO_DATA once the last page is in.
            if(isHasMore){
                adapter.setFooterStatus(CommuSumAdapter.LOADING);


            }else{
                adapter.setFooterStatus(CommuSumAdapter.NO_DATA);

            }

        } else {

            ivNoData.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets state so a rerun of onCreate on this instance starts again from an empty list and
        // a page-1 fetch.
        isFirstTime=true;
        resultBeens.clear();
        paint.setStrokeWidth(1f);
        paint.setColor(getResources().getColor(EfunResourceUtil.findColorIdByName(getActivity(), "epd_gray_E9E9E9")));
    }

    private View createHeaderView() {
        // Header is inflated without a parent, so root layout params in the XML are ignored.
        View mHeadView = LayoutInflater.from(mActivity).inflate(EfunResourceUtil.findLayoutIdByName(mActivity, "epd_recyclerview_header"), null);
        ImageView iv_loading = (ImageView) mHeadView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));

        // Loads the loading drawable as an animated GIF into the header image shown while
        // refreshing.
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(iv_loading);


        return mHeadView;
    }
}
