/*
 * Pairs the view and presenter of the member's own page: the presenter uploads a local picture and
 * parses module entries, and the view shows loading, the modules grid and the member icon.
 */
package epd.module.Person;

import epd.base.BasePresenter;
import epd.base.BaseView;
import epd.module.Common.base.bean.BaseModuleInfo;

import java.util.ArrayList;

public interface PersonContainContract {
    interface View extends BaseView<Presenter> {
        void showLoading();

        void stopLoading();

        void afterLoadMember();

        void setBaseModuleInfo(ArrayList<BaseModuleInfo> list);

        void refreshGridView();

        void refreshMemberIcon(String iconUrl);
    }

    interface Presenter extends BasePresenter {
        void uploadImage(String localPath);

        void parseBaseModuleInfo();
    }
}
