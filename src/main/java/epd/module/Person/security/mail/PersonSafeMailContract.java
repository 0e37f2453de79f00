/*
 * Pairs the view and presenter of mail binding: the presenter asks for a validation code, sends a
 * code with the old and new mail, and checks the old mail, and the view switches between the bind,
 * completion and rebind parts.
 */
package epd.module.Person.security.mail;

import epd.base.BasePresenter;
import epd.base.BaseView;

public interface PersonSafeMailContract {
    interface View extends BaseView<Presenter> {
        void showLoading();

        void stopLoading();

        void showReceiveMail(String mail, int bindType);

        void showBindSegment();

        void showBindCompletionSegment(String bindedMail);

        void showReBindSegment();

        void hideHandlerArea(String bindMail);

        void clearEditText();
    }

    interface Presenter extends BasePresenter {
        void acquireValidateCode(String email, int bindType);

        void sendValidateCode(String oldMail, String validateMail, String vcode);

        void validateOldMail(String vcode);
    }
}
