/*
 * Presenter for interaction messages. It fetches the unread count, then loads pages of messages
 * from the platform server and collects them in one list that is handed back to the view. start
 * reads the member from the platform context and must run before any request, because every
 * request sends that member's uid, sign, timestamp and language. Paging state is updated from each
 * successful page response and drives loadMoreCall. refreshCall restarts at page 0 and replaces
 * the list.
 */
package epd.module.Person.message.comment.presenter;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.module.Person.message.comment.PersonMessageCommentContract;
import epd.module.Person.message.comment.bean.PersonMessageCommentBean;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMessageCommentPresenter implements PersonMessageCommentContract.Presenter {
    private Context mContext;
    private PersonMessageCommentContract.View mView;
    private Member mMember;
    private Gson mGson;
    /**
     * The pageIndex reported by the server, not the page that was requested.
     */
    private int mCurrentPage;
    /**
     * Stays 0 until the first successful page, so loadMoreCall does nothing before then.
     */
    private int totalPage;
    private static final int PAGE_SIZE = 10;
    /**
     * A single list kept across calls; setData receives this same instance every time.
     */
    private ArrayList<PersonMessageCommentBean.ResultBeanX.ResultBean> data = new ArrayList<>();


    public PersonMessageCommentPresenter(Context context, PersonMessageCommentContract.View view) {
        this.mContext = context;
        this.mView = view;
        this.mGson = new Gson();
    }

    @Override
    public void start() {
        // The member is captured once here, so a later change is only seen when start runs again.
        this.mMember = PlatformContext.getInstance().getMember();
        getUnReadComments();
    }

    /**
     * 获取未读互动消息数量接口
     */
    @Override
    public void getUnReadComments() {

        mView.showLoading();
        HashMap<String, String> commentMap = new HashMap<>();
        commentMap.put("uid", String.valueOf(mMember.getUid()));
        commentMap.put("sign", mMember.getSign());
        commentMap.put("timestamp", mMember.getTimestamp());
        commentMap.put("language", mMember.getLanguage());
        commentMap.put("platform", PlatformContext.getInstance().getArea());

        // The URL is the preferred base URL from the platform URL map plus the endpoint name.
        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "msg_getUnreadInteractMsgCount.shtml")
                .params(commentMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String code = jsonObject.optString("code");
                            // Only code "1000" counts as success. Any other code just stops the
                            // loading indicator and leaves the count unchanged.
                            if (code.equals("1000")) {
                                // optInt yields 0 when "result" is missing or not numeric.
                                int unreadCommentNum = jsonObject.optInt("result");
                                mView.setUnReadSize(unreadCommentNum);
                                // Runs after the count is set, so the view decides what to show
                                // with the new value.
                                mView.showRecyclerViewOrNot();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build();

        // The count request is a GET, while the page request below is a POST.
        EpdRequestClient.newCall(epdRequestBean, mContext, EpdRequestClient.EnumRequest.GET)
                .execute();
    }

    /**
     * @param currentPage 当前页
     * @param pageSize    每页数量
     * @param isLoadMore  是否是加载更多
     */
    @Override
    public void getInteractMsg(int currentPage, int pageSize, final boolean isLoadMore) {
        // Load-more skips the full loading indicator, yet stopLoading still runs on every
        // response.
        if (!isLoadMore) {
            mView.showLoading();
        }
        HashMap<String, String> commentMap = new HashMap<>();
        commentMap.put("uid", String.valueOf(mMember.getUid()));
        commentMap.put("sign", mMember.getSign());
        commentMap.put("timestamp", mMember.getTimestamp());
        commentMap.put("language", mMember.getLanguage());
        commentMap.put("platform", PlatformContext.getInstance().getArea());
        // Page numbers start at 0, since refreshCall asks for page 0.
        commentMap.put("currentPage", String.valueOf(currentPage));
        commentMap.put("pageSize", String.valueOf(pageSize));

        EpdRequestBean epdRequestBean = new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "msg_getInteractMsgPage.shtml")
                .params(commentMap)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            if (code.equals("1000")) {
                                // Once the code check passes, the whole response is parsed again
                                // into the bean with Gson.
                                PersonMessageCommentBean personMessageCommentBean = mGson.fromJson(response, PersonMessageCommentBean.class);
                                totalPage = personMessageCommentBean.getResult().getTotalPage();
                                // Example: a response with pageIndex 1 and totalPage 3 makes the
                                // next load-more ask for page 2. After that, 2 + 1 = 3 >= 3 and
                                // the next call stops.
                                mCurrentPage = personMessageCommentBean.getResult().getPageIndex();
                                // Refresh clears the list so it holds only the new first page,
                                // while load-more appends to what is already there.
                                if (!isLoadMore) {
                                    data.clear();
                                }
                                for (PersonMessageCommentBean.ResultBeanX.ResultBean resultBean : personMessageCommentBean.getResult().getResult()) {
                                    data.add(resultBean);
                                }
                                mView.setData(data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        // On failure, data and paging are untouched, so another load-more asks for
                        // the same page again.
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build();

        EpdRequestClient.newCall(epdRequestBean, mContext, EpdRequestClient.EnumRequest.POST)
                .execute();
    }

    @Override
    public void refreshCall() {
        // Refresh always starts from page 0 with PAGE_SIZE items per page.
        getInteractMsg(0, PAGE_SIZE, false);
    }

    @Override
    public void loadMoreCall() {
        // The next page is always the last reported pageIndex plus 1. Before any success it is 0 +
        // 1 = 1. Pages run from 0 to totalPage - 1: past the last one there is nothing more.
        int mNextPage = mCurrentPage + 1;
        if (mNextPage >= totalPage) return;
        getInteractMsg(mNextPage, PAGE_SIZE, true);
    }
}
