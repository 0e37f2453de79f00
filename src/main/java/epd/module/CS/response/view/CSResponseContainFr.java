/*
 * Lists the player's customer-service questions in pages and lets the player open or delete one.
 * loadData starts a fetch only when the page is prepared and visible and the static isFirstTime is
 * set. loadList then fetches a page with the member parameters from memberParams, and its callback
 * replaces or extends the shared list and updates the paging state. refreshData derives the empty
 * image and the footer from that state. Scrolling to the end fetches the next page, a tap opens
 * the thread, and a long press confirms and posts a delete that removes the row on success.
 */
package epd.module.CS.response.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.event.util.PlatformEventUtil;
import epd.module.CS.response.adapter.CSResponseContainAdapter;
import epd.module.CS.response.bean.CSResponseModuleBean;
import epd.module.CS.response.detail.CSResponseDetailFr;
import epd.module.Common.base.BaseContainFragment;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.widget.recyclerView.EndLessOnScrollListener;
import epd.widget.recyclerView.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player's questions to customer service, page by page (cs_getList, pages from 1), a red dot
 * on those with replies not yet read. A tap opens the question's thread; a long press offers to
 * delete it (cs_delete).
 */
public class CSResponseContainFr extends BaseContainFragment implements OnRecyclerViewItemClickListener {
    /** Set to load the list again when the page shows next. */
    public static boolean isFirstTime = true;

    private RecyclerView mRecyclerView;
    private ImageView ivNoData;
    private LinearLayoutManager layoutManager;
    private CSResponseContainAdapter adapter;
    /**
     * The rows the adapter shows; the request callbacks, the click handlers and refreshData all
     * read and change this one list.
     */
    private ArrayList<CSResponseModuleBean.ResultBean> list = new ArrayList<>();
    /**
     * The page index the server last returned, so the next scroll fetch asks for one more than it.
     */
    private int mCurrentPage;
    /**
     * Starts true so the first scroll to the end can fetch; after each load it holds whether the
     * server has pages beyond pageIndex.
     */
    private boolean isHasMore = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh fragment resets the static flag and drops any rows, so its first visible
        // loadData fetches page 1 again.
        isFirstTime = true;
        list.clear();
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_cs_response");
    }

    @Override
    protected void onActivityCreated(View rootView, Bundle savedInstanceState) {
        mRecyclerView = rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "rv_cs_response"));
        ivNoData = rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_cs_response_no_data"));
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new CSResponseContainAdapter(getActivity(), list, mRecyclerView);
        adapter.setRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // Runs before any load has finished, while isFirstTime is still true, so the empty image
        // stays hidden and the footer shows loading.
        refreshData();
    }

    @Override
    protected void setOnClickEvent() {
        mRecyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (isHasMore) {
                    loadList(mCurrentPage + 1, true);
                }
            }
        });
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Each row gets its long-press handler as it attaches to the window, so rows
                // created or recycled later get one too.
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = mRecyclerView.getChildAdapterPosition(v);
                        // getChildAdapterPosition gives -1 for a row with no adapter position, and
                        // the upper bound skips any row past the data.
                        if (position >= 0 && position < list.size()) {
                            confirmDelete(list.get(position));
                        }
                        // Returning true consumes the press, so it does not also count as a tap.
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    @Override
    protected void loadData() {
        // isPrepared and isVisible are inherited; both must hold, so a hidden or not yet built
        // page sends no request.
        if (!isPrepared || !isVisible) {
            return;
        }
        super.loadData();
        // After a successful load isFirstTime is false, so showing the page again does not refetch
        // until something sets the flag back.
        if (isFirstTime) {
            loadList(1, false);
        }
    }

    /**
     * Builds the login and game parameters shared by the list and delete requests; each call makes
     * a new map, so each request can add its own keys.
     */
    private HashMap<String, String> memberParams() {
        Member member = PlatformContext.getInstance().getMember();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", member.getUid());
        params.put("sign", member.getSign());
        params.put("timestamp", member.getTimestamp());
        params.put("gameCode", PlatformContext.getInstance().getGameCode());
        params.put("platform", PlatformContext.getInstance().getArea());
        params.put("language", member.getLanguage());
        return params;
    }

    /**
     * Fetches one page of 10 questions. With isMore false the returned page replaces the list, as
     * on first load; with isMore true it is appended, as on scroll.
     */
    private void loadList(int currentPage, final boolean isMore) {
        HashMap<String, String> params = memberParams();
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", "10");
        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "cs_getList.shtml")
                .params(params)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply can arrive after the fragment has started leaving or has
                        // detached; this guard keeps the toast and the views from running without
                        // an activity.
                        if (isRemoving() || getActivity() == null) {
                            return;
                        }
                        CSResponseModuleBean bean = new Gson().fromJson(result, CSResponseModuleBean.class);
                        // Any code other than 1000 counts as failure: the server's message is
                        // shown, and the list and paging state stay as they were.
                        if (!"1000".equals(bean.getCode())) {
                            EfunToast.showS(getActivity(), bean.getMessage());
                            return;
                        }
                        // Cleared only on success, so a failed first load is retried the next time
                        // loadData runs.
                        isFirstTime = false;
                        // Example: pageIndex 2 with totalPage 3 gives isHasMore true, so the next
                        // scroll asks for page 3; pageIndex 3 of 3 gives false, and the footer
                        // turns to NO_DATA.
                        mCurrentPage = bean.getPageIndex();
                        isHasMore = mCurrentPage < bean.getTotalPage();
                        if (!isMore) {
                            list.clear();
                        }
                        list.addAll(bean.getResult());
                        refreshData();
                    }

                    @Override
                    public void onError() {
                    }
                }).build(), getActivity(), EpdRequestClient.EnumRequest.GET).execute();
    }

    private void refreshData() {
        // The empty image shows only when the list is empty after a successful load; before the
        // first success, isFirstTime keeps it hidden.
        ivNoData.setVisibility(list.isEmpty() && !isFirstTime ? View.VISIBLE : View.GONE);
        adapter.setFooterStatus(isHasMore ? CSResponseContainAdapter.LOADING : CSResponseContainAdapter.NO_DATA);
    }

    /** Opens the question's thread in place of the page; back returns here. */
    @Override
    public void onItemClick(View view, int position) {
        CSResponseModuleBean.ResultBean bean = list.get(position);
        // The red dot is cleared only for rows whose hasNew is nonzero.
        if (bean.getHasNew() != 0) {
            adapter.removeRedPoint(position);
        }
        // The detail page is built from these arguments: the question's id, text, creation time,
        // image field and reply status.
        Bundle args = new Bundle();
        args.putInt(CSResponseDetailFr.QUESTION_ID, bean.getId());
        args.putString(CSResponseDetailFr.THE_QUESTION, bean.getContent());
        args.putString(CSResponseDetailFr.CREATE_TIME, bean.getCreateTime());
        args.putString(CSResponseDetailFr.IMAGE_URLS, bean.getImg());
        args.putInt(CSResponseDetailFr.REPLY_STATUS, bean.getReplyStatus());
        CSResponseDetailFr detailFr = new CSResponseDetailFr();
        detailFr.setArguments(args);
        // The transaction is on the back stack, so back brings this page back with its list and
        // isFirstTime as they were, and it does not refetch.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(EfunResourceUtil.findViewIdByName(getActivity(), "fl_container"), detailFr)
                .addToBackStack(null).commit();
    }

    /**
     * Asks before deleting; cancel only closes the dialog, and only the positive button sends the
     * request.
     */
    private void confirmDelete(final CSResponseModuleBean.ResultBean bean) {
        new AlertDialog.Builder(getActivity())
                .setMessage(EfunResourceUtil.findStringByName(getActivity(), "epd_cs_delete_question"))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(EfunResourceUtil.findStringByName(getActivity(), "epd_cs_delete"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(bean);
                    }
                }).show();
    }

    /**
     * Posts the delete for one question, with its id sent as tgppid. On code 1000 the bean is
     * removed from the list through list.remove and the view is refreshed; the server's message is
     * shown whatever the code.
     */
    private void delete(final CSResponseModuleBean.ResultBean bean) {
        HashMap<String, String> params = memberParams();
        params.put("tgppid", String.valueOf(bean.getId()));
        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "cs_delete.shtml")
                .params(params)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (isRemoving() || getActivity() == null) {
                            return;
                        }
                        // A reply that is not JSON is only logged: the list stays unchanged and no
                        // toast appears.
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.optString("code").equals("1000")) {
                                list.remove(bean);
                                refreshData();
                            }
                            EfunToast.showS(getActivity(), object.optString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                }).build(), getActivity(), EpdRequestClient.EnumRequest.POST).execute();
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
