/*
 * Defines the two sides of a question's reply thread. The presenter loads the thread by question
 * id, uploads images into numbered slots and posts a reply. The view shows loading and upload
 * progress, the fetched data and each slot's image.
 */
package epd.module.CS.response.detail;

import epd.base.BasePresenter;
import epd.base.BaseView;
import epd.module.CS.response.detail.bean.CSResponseDetailBean;

public interface CSResponseDetailContract {
    interface View extends BaseView<Presenter> {
        void showLoading();

        void stopLoading();

        void showUploadLoading();

        void stopUploadLoading();

        void setData(CSResponseDetailBean bean);

        void refreshData();

        void setImageUrl(String url, int index);

        void putImageToView(String localPath, int index);

        void clearContentAndPic();
    }

    interface Presenter extends BasePresenter {
        void getQuestionDetail(int questionId);

        void uploadImage(String localPath, int index);

        void commitQuestion(int questionId, String replyName, String replyContent, String filePath);
    }
}
