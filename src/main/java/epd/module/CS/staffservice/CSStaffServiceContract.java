/*
 * Defines the two sides of the staff-service question form. The presenter loads role information,
 * uploads images into numbered slots and posts a question with a type, title, content, file path
 * and role id. The view shows the roles, progress and each slot's image.
 */
package epd.module.CS.staffservice;

import epd.base.BasePresenter;
import epd.base.BaseView;
import epd.module.CS.staffservice.bean.RoleBean;

public interface CSStaffServiceContract {
    interface View extends BaseView<Presenter> {
        void showRoleInfo(RoleBean roleBean);

        void clearQuestionDescAndPic();

        void setImageUrl(String url, int index);

        void putImageToView(String localPath, int index);

        void showLoading();

        void showUploadLoading();

        void stopUploadLoading();

        void stopLoading();
    }

    interface Presenter extends BasePresenter {
        void loadGameInfo();

        void uploadImage(String uri, int index);

        void commitQuestion(String questionType, String title, String content, String filePath, String roleId);
    }
}
