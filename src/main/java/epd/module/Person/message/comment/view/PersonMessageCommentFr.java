/*
 * Fragment that lists comment and interaction messages in a pull-to-refresh, paged list, with a
 * presenter doing the fetching. onCreate builds the presenter with this fragment as its view.
 * onActivityCreated wires the widgets, and loadData starts the presenter only once the base class
 * flags allow it. The presenter reaches the screen through the contract methods here: loading
 * spinner, unread count, empty-state switch and data. setUnReadSize must run before
 * showRecyclerViewOrNot, because that method branches on the stored count.
 */
package epd.module.Person.message.comment.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.FragmentContainerActivity;
import epd.module.Person.message.comment.PersonMessageCommentContract;
import epd.module.Person.message.comment.adapter.PersonMessageCommentAdapter;
import epd.module.Person.message.comment.bean.PersonMessageCommentBean;
import epd.module.Person.message.comment.presenter.PersonMessageCommentPresenter;
import epd.utils.CommonUtil;
import epd.widget.CustomSwipeRefreshLayout;
import epd.widget.recyclerView.EndLessOnScrollListener;

import java.util.ArrayList;

public class PersonMessageCommentFr extends BaseContainFragment implements PersonMessageCommentContract.View {
    /**
     * Set in initView and used as the Context for every resource lookup and inflation that
     * follows.
     */
    private FragmentContainerActivity mActivity;
    //下拉刷新
    CustomSwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView ivNoData;
    private LinearLayoutManager layoutManager;

    private PersonMessageCommentContract.Presenter mPresenter;
    /**
     * This same list instance is handed to the adapter on the first refreshData, so later updates
     * must change its contents in place; assigning a new list would leave the adapter showing the
     * old one.
     */
    private ArrayList<PersonMessageCommentBean.ResultBeanX.ResultBean> data = new ArrayList<>();
    // 未读消息条数
    private int unReadSize;
    /**
     * Created lazily by the first refreshData that gets past its visibility checks; null until
     * then.
     */
    private PersonMessageCommentAdapter adapter;

    public static PersonMessageCommentFr newInstance() {
        return new PersonMessageCommentFr();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before any view exists, so the presenter must not touch the views
        // until start() is called from loadData.
        mPresenter = new PersonMessageCommentPresenter(getActivity(), this);
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_comment");
    }

    @Override
    protected void onActivityCreated(View rootview, Bundle savedInstanceState) {
        initView(rootview);

    }

    @Override
    protected void loadData() {
        // isPrepared and isVisible are flags kept by BaseContainFragment; the presenter starts
        // only when both are true, otherwise the call does nothing.
        if (isPrepared && isVisible) {
            super.loadData();
            mPresenter.start();
        } else return;
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    public void initView(View rootView) {
        // Assumes the host is a FragmentContainerActivity; any other activity makes this cast
        // throw ClassCastException.
        mActivity = (FragmentContainerActivity) getActivity();
        ivNoData = (ImageView) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_msg_comment_un_read"));
        mRefreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById((EfunResourceUtil.findViewIdByName(mActivity, "srfl_person_msg_comment")));
        mRecyclerView = (RecyclerView) rootView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_person_msg_comment"));
        //竖向的线性布局
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Supplies the animated loading header that the refresh layout shows while pulling.
        mRefreshLayout.setHeaderView(createHeaderView());
    }

    @Override
    protected void setOnClickEvent() {
        // Depends on mRefreshLayout and layoutManager already set by initView; called earlier, it
        // throws NullPointerException.
        mRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.refreshCall();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        //分页加载
        mRecyclerView.setOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Fired by the scroll listener when the list nears its end, so the presenter
                // fetches the next page.
                mPresenter.loadMoreCall();
            }
        });
    }

    @Override
    public void showLoading() {
        // post queues the change on the view's UI-thread message queue, so this is safe to call
        // off the main thread; stopLoading does the same.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void stopLoading() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void setUnReadSize(int unReadSize) {
        this.unReadSize = unReadSize;
    }

    @Override
    public void showRecyclerViewOrNot() {
        // A count of 0 shows the empty image and hides the list. For example, unReadSize 3 hides
        // ivNoData, shows the list and asks the presenter for interaction messages.
        if (unReadSize == 0) {
            ivNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            ivNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (unReadSize != 0) { //请求互动信息
                mPresenter.getInteractMsg(0, 10, false);
            }

        }
    }

    //第一次加载数据或者是刷新加载数据的时候展示
    @Override
    public void setData(ArrayList<PersonMessageCommentBean.ResultBeanX.ResultBean> resultBeanList) {

        // A null list keeps the current rows but still refreshes the display; otherwise the shared
        // list is replaced in place.
        if (resultBeanList != null) {
            data.clear();
            data.addAll(resultBeanList);
        }
        refreshData();
    }

    @Override
    public void refreshData() {
        // Skips the UI update while hidden, being removed or detached; data has already been
        // stored, so the next call shows it.
        if (!isVisible || isRemoving() || getActivity() == null) {
            return;
        }

        // The first pass creates the adapter over the shared list; later passes only tell it that
        // the list changed.
        if (adapter == null) {
            adapter = new PersonMessageCommentAdapter(getActivity(), data);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private View createHeaderView() {
        // Inflating with a null parent means the header's XML root layout parameters are not
        // applied here.
        View headerView = LayoutInflater.from(mActivity).inflate(EfunResourceUtil.findLayoutIdByName(mActivity, "epd_recyclerview_header"), null);
        ImageView ivLoading = (ImageView) headerView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));
        // The boxed int makes Glide load a drawable resource id, played as a GIF.
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(ivLoading);

        return headerView;
    }
}
