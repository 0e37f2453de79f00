/*
 * Pairs the view and presenter of the interaction-message page: the presenter fetches the unread
 * count and pages of messages (by currentPage and pageSize) and drives refresh and load-more, and
 * the view shows the loading state, the count and the rows.
 */
package epd.module.Person.message.comment;

import epd.base.BasePresenter;
import epd.base.BaseView;
import epd.module.Person.message.comment.bean.PersonMessageCommentBean;

import java.util.ArrayList;

public interface PersonMessageCommentContract {
    interface View extends BaseView<Presenter> {
        void showLoading();

        void stopLoading();

        void setUnReadSize(int size);

        void showRecyclerViewOrNot();

        void setData(ArrayList<PersonMessageCommentBean.ResultBeanX.ResultBean> list);

        void refreshData();
    }

    interface Presenter extends BasePresenter {
        void getUnReadComments();

        void getInteractMsg(int currentPage, int pageSize, boolean isLoadMore);

        void refreshCall();

        void loadMoreCall();
    }
}
