/*
 * Defines the contract between a member profile screen and its presenter: the Presenter loads the
 * profile and the pull-down option lists, saves edits, and checks or claims a reward, while the
 * View receives each result and shows or hides a loading indicator.
 */
package epd.module.Person.security.info;

import epd.base.BasePresenter;
import epd.base.BaseView;
import epd.module.Person.security.info.bean.AreaBean;
import epd.module.Person.security.info.bean.MemberInfo;
import epd.module.Person.security.info.bean.PullDownDataBean;
import epd.module.Person.security.phone.bean.PersonSafeBindPhoneGiftBean;

import java.util.List;

public interface PersonSafeInfoContract {

    interface Presenter extends BasePresenter {

        void loadMemberInfo();

        void loadPullDataList();

        void updateMemberInfo(String nickName, String sex, String birthday, String area, String profession, String userGame, String address);

        void getRewardContent();

        void rewardGift();

    }

    interface View extends BaseView<Presenter> {

        void setAreaList(AreaBean areaBean);

        void setGameTypeList(List<PullDownDataBean.DataBean.GameTypeBean> gameTypeList);

        void setJobList(List<PullDownDataBean.DataBean.ProfessionBean> professionList);

        void setMemberInfo(MemberInfo memberInfo);

        void showBindPhoneGift(PersonSafeBindPhoneGiftBean bindPhoneGiftBean);

        void showLoading();

        void stopLoading();

        /**
         * Called only after a reward claim reply carries code 1000, so the View can show that the
         * gift was taken.
         */
        void onGetReward();
    }

}
