/*
 * Defines the view and presenter pair for the phone-binding security screen. The presenter issues
 * area, verification-code, bind and gift requests. The view receives the results along with
 * loading-state and reward callbacks.
 */
package epd.module.Person.security.phone;

import android.widget.TextView;

import epd.base.BasePresenter;
import epd.base.BaseView;
import epd.module.Person.security.info.bean.AreaBean;
import epd.module.Person.security.phone.bean.PersonSafeBindPhoneGiftBean;

public interface PersonSafePhoneContract {
    interface View extends BaseView<Presenter>{
        void showLoading();
        void stopLoading();
        void showReceiveNumber(String phone);
        void setAreaModuleBeen(AreaBean areaModuleBeen);
        void hideHandlerArea(String phone);
        void showBindPhoneGift(PersonSafeBindPhoneGiftBean personSafeBindPhoneGiftBeen);
        void onGetReward();
    }
    /**
     * Methods return nothing, so results reach the screen only through View callbacks.
     */
    interface Presenter extends BasePresenter{
        void loadAreas();
        void acquireValidateCode(String areaCode, String phone, TextView tvTime);
        void sendValidateCode(String areaCode, String validateCode, String phone);
        void getBindPhoneGiftContent();
        void getBindPhoneGift();
    }
}
