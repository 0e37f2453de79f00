/*
 * Shows a paged list of news entries fetched from the server in a RecyclerView inside a
 * pull-to-refresh layout. onCreate resets the list state and styles the divider paint,
 * onActivityCreated wires the views, and loadData fetches page 1 only while the fragment is
 * prepared, visible and has not yet shown a result. loadDataFromServer sends a GET with paging and
 * platform parameters; on success it replaces or extends the shared resultBeens list, records the
 * server's page index and total, and calls refreshData to rebind. Pull-to-refresh reloads page 1,
 * and the endless-scroll listener requests the next page while isHasMore is true.
 */
package epd.module.Community.summary.news;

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
 * 新闻列表
 */
public class CommuSumNewsFr extends BaseContainFragment {


    RecyclerView recyclerView=null ;
    CommuSumAdapter adapter;

    /**
     * Page index as last reported by the server, not the one requested; load-more asks for this
     * value plus one.
     */
    private int mCurrentPage;
    private int pageSize = 10;
    private static final int FIRST_PAGE = 1; // 第一页页码
    /**
     * Total page count from the last response; compared with mCurrentPage to set isHasMore.
     */
    private int totalPage;

    /**
     * Gates load-more and picks the footer status in refreshData.
     */
    private boolean isHasMore=true;
    LinearLayoutManager layoutManager;
    CustomSwipeRefreshLayout mRefreshLayout;
    /**
     * The adapter is built with this list and is only notified afterwards, so every load changes
     * this list in place rather than replacing it.
     */
    private ArrayList<CommuSumActvityBean.ResultBean> resultBeens=new ArrayList<>();
    /**
     * Shared with the divider decoration; its stroke width and color are set in onCreate.
     */
    Paint paint = new Paint();

    private FragmentContainerActivity mActivity;
     ImageView ivNoData;

    @Override
    protected int LayoutId() {

        return EfunResourceUtil.findLayoutIdByName(getActivity(),"epd_fr_commu_sum_act");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        mActivity = (FragmentContainerActivity) getActivity();
        recyclerView = (RecyclerView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "recyclerView"));
        // Turns off nested scrolling, so the list does not hand scroll deltas to a
        // nested-scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        ivNoData = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_commu_sum_no_data"));
        mRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "layout_swipe_refresh"));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        HorizontalDividerItemDecoration itemDecoration=new HorizontalDividerItemDecoration.Builder(getActivity()).paint(paint).build();
        recyclerView.addItemDecoration(itemDecoration);
        // Attaches an adapter left from an earlier load, if any; on a first creation it is null
        // and refreshData attaches one after the first non-empty result.
        recyclerView.setAdapter(adapter);
        mRefreshLayout.setHeaderView(createHeaderView());



    }

    @Override
    protected void loadData() {
        // Nothing happens until the base class has marked the view prepared and the fragment
        // visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        super.loadData();

        // Fetches only while isFirstTime is set; a failed request leaves it set, so the next
        // visible call tries again.
        if(isFirstTime)
        loadDataFromServer(FIRST_PAGE,pageSize,false);
    }

    /**
     * isMore false is a fresh load that shows the spinner and replaces the list; true appends with
     * no spinner.
     */
    private void loadDataFromServer(int pageIndex, int pageSize,final boolean isMore) {
        if(!isMore){

            showLoading();
        }


        PlatformContext platformContext=PlatformContext.getInstance();
        HashMap<String, String> params=new HashMap<String, String>();
        params.put("platform",platformContext.getArea());
        // Paging values go out as decimal strings, e.g. page 2 with size 10 becomes "2" and "10".
        params.put("currentPage",""+pageIndex);
        params.put("pageSize",""+pageSize);
        // This newsType value is the only parameter that differs from the notice list's request,
        // which uses the same endpoint.
        params.put("newsType", "1");
        params.put("gameCode", platformContext.getGameCode());
        params.put("language", platformContext.getLanguage());

        params.put("version",platformContext.getVERSION());
        params.put("packageVersion", platformContext.getPackageVersion());
        params.put("uid", platformContext.getUid());

        EpdRequestClient.newCall(new EpdRequestBean.Builder().params(params).url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl")+"gameinfo_getNewsPage.shtml").callback(new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                // The spinner stops before parsing; Gson returns null for an empty body, which
                // then skips the whole update.
                stopLoading();
                PlatformLogUtil.logI("请求成功==result:"+result);
                CommuSumActvityBean commuSumActvityBean=new Gson().fromJson(result, CommuSumActvityBean.class);
                if(commuSumActvityBean!=null){
                    totalPage=commuSumActvityBean.getTotalPage();
                    mCurrentPage=commuSumActvityBean.getPageIndex();
                    // A fresh load drops the old rows; load-more keeps them and appends the new
                    // page after them.
                    if(!isMore)
                    resultBeens.clear();

                    for(CommuSumActvityBean.ResultBean activityBean :commuSumActvityBean.getResult()){
                        resultBeens.add(activityBean);
                    }
                    // Example: pageIndex 2 with totalPage 3 keeps isHasMore true; pageIndex 3 of
                    // 3, or a totalPage of 0, sets it false.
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
                // Only the spinner stops; the list, page index and isHasMore keep their earlier
                // values.
                stopLoading();

            }
        }).build(), getActivity(), EpdRequestClient.EnumRequest.GET).execute();

    }

    @Override
    protected void setOnClickEvent() {
        mRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Always restarts from page 1 and replaces the list.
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
                // Once the last page is reached this only logs, so no request is made.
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
        // Posted to the refresh layout, so setRefreshing runs from its message queue whatever
        // thread the caller is on.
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
     * Set in onCreate and cleared by refreshData once a result is shown; loadData fetches only
     * while it is true.
     */
    boolean isFirstTime=true;
    public void refreshData() {
        // Returns while the fragment is leaving or detached, as the views and getActivity are used
        // below; fetched rows stay in resultBeens and isFirstTime stays set.
        if (isRemoving() || getActivity() == null) {
            return;
        }
        isFirstTime=false;
        // With an empty list the no-data image is shown and an adapter already set drops its rows;
        // the footer is not touched.
        if (resultBeens.size() != 0) {


            ivNoData.setVisibility(View.GONE);
            // The adapter is created on the first non-empty result around the shared list; later
            // results only notify it.
            if (adapter == null ) {
                adapter = new CommuSumAdapter(getActivity(),resultBeens,recyclerView);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The footer shows LOADING while more pages exist and NO_DATA after the last one.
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
        // Resets first-load state and empties the list in case onCreate runs again on this
        // instance, so loadData fetches page 1 afresh.
        isFirstTime=true;
        resultBeens.clear();
        paint.setStrokeWidth(1f);
        paint.setColor(getResources().getColor(EfunResourceUtil.findColorIdByName(getActivity(), "epd_gray_E9E9E9")));
    }

    private View createHeaderView() {
        // Inflated with no parent, so layout params declared on the XML root are not applied here.
        View mHeadView = LayoutInflater.from(mActivity).inflate(EfunResourceUtil.findLayoutIdByName(mActivity, "epd_recyclerview_header"), null);
        ImageView iv_loading = (ImageView) mHeadView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));

        // Plays the loading drawable as an animated GIF in the header's spinner image.
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(iv_loading);


        return mHeadView;
    }
}
