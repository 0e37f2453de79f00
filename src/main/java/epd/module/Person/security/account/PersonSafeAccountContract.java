/*
 * Declares the view and presenter pair for the account-binding screen: the presenter loads areas,
 * requests verification codes, checks a login name and binds it, while the view shows loading,
 * area data and the resulting segment.
 */
package epd.module.Person.security.account;

import epd.base.BasePresenter;
import epd.base.BaseView;
import epd.module.Person.security.info.bean.AreaBean;

public interface PersonSafeAccountContract {
    interface View extends BaseView<Presenter> {

        void showLoading();

        void stopLoading();

        void switchToMemberSegment(String accountName);

        void switchToPhoneBindSegment();

        void setAreaModuleBeen(AreaBean data);
    }

    interface Presenter extends BasePresenter {

        void loadAreas();

        void bindAccount(String loginName,String loginPwd,String phone,String code);

        void loadVCode(String phone);

        void checkLoginName(String loginName,String loginPwd);
    }
}
