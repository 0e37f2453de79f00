/*
 * Drives the phone-binding screen by turning view actions into HTTP calls against the platform's
 * preferred base URL and passing the parsed replies back to the view. Each request shows the
 * loader and builds its parameters largely from the member cached in start, plus values from the
 * platform context. Its callback then checks the JSON code field, updates the view or toasts the
 * server message, and stops the loader. start must run first because it assigns the member that
 * every request reads. A successful bind chains a gift-content refresh, a member-info reload and
 * an event upload.
 */
package epd.module.Person.security.phone.presenter;

import android.content.Context;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.event.bean.ValidateAccountEventEntity;
import epd.event.util.PlatformEventUtil;
import epd.module.Person.security.phone.PersonSafePhoneContract;
import epd.module.Person.security.phone.bean.PersonSafeAreaBean;
import epd.module.Person.security.phone.bean.PersonSafeBindPhoneBean;
import epd.module.Person.security.phone.bean.PersonSafeBindPhoneGiftBean;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSafePhonePresenter implements PersonSafePhoneContract.Presenter {
    private PersonSafePhoneContract.View mView;
    /**
     * Member snapshot taken in start and read for uid, sign, timestamp and language; it is
     * reassigned only by start, not when a bind reloads member info.
     */
    private Member mMember;
    private Context mContext;
    /**
     * One Gson instance shared by all callbacks for mapping replies to beans.
     */
    private Gson mGson;
    public PersonSafePhonePresenter(Context context, PersonSafePhoneContract.View view){
        mContext = context;
        mView = view;
        mGson = new Gson();
    }
    @Override
    public void start() {
        mMember = PlatformContext.getInstance().getMember();
        getBindPhoneGiftContent();
    }

    @Override
    public void loadAreas() {
        mView.showLoading();
        // The relative path is appended straight onto the stored base URL, so the base must
        // already end where the path can follow.
        String requestUrl = PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl")+ "area/listHotAndAllArea.shtml";
        EpdRequestClient.EnumRequest enumRequest = EpdRequestClient.EnumRequest.GET;
        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(requestUrl)
                .params("language", mMember.getLanguage())
                .params("platform", PlatformContext.getInstance().getArea())
                .params("type","area")
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // This endpoint signals success with e1000, whereas the other requests
                            // here compare the code against 1000.
                            if(jsonObject.optString("code").equals("e1000")){
                                PersonSafeAreaBean personSafeAreaBeen = mGson.fromJson(result,PersonSafeAreaBean.class);
                                // Only the area part of the parsed data reaches the view.
                                mView.setAreaModuleBeen(personSafeAreaBeen.getData().getArea());
                            }else{
                                // On any other code, the server's message text is toasted as it
                                // is.
                                EfunToast.showS(mContext, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try block so the loader stops even when the reply is
                        // not valid JSON.
                        mView.stopLoading();
                    }

                    @Override
                    public void onError() {
                        // On a transport failure the loader stops and a log line is written, but
                        // the user sees nothing.
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                })
                .build();
        EpdRequestClient.newCall(requestBean, mContext, enumRequest).execute();
    }

    @Override
    public void acquireValidateCode(String areaCode, String phone, TextView tvTime) {
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(mMember.getUid()));
        params.put("platform", PlatformContext.getInstance().getArea());
        params.put("phone", phone);
        params.put("areaCode", areaCode);
        params.put("fromType", PlatformContext.getInstance().getFromType());
        params.put("version", PlatformContext.getInstance().getVERSION());
        params.put("packageVersion", mMember.getPackageVersion());
        params.put("sign", mMember.getSign());
        params.put("timestamp", mMember.getTimestamp());
        params.put("language", mMember.getLanguage());
        // gameCode is sent empty for this request, while the bind request sends the member's game
        // code.
        params.put("gameCode", "");
        String requestUrl = PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl")+ "user_sendVcodeToPhone.shtml";
        EpdRequestClient.EnumRequest enumRequest = EpdRequestClient.EnumRequest.GET;
        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(requestUrl)
                .params(params)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if(jsonObject.optString("code").equals("1000")){
                                // The number is shown as area code, hyphen, phone, so areaCode 86
                                // and phone 5550100 give 86-5550100. Both values are read inside
                                // the anonymous callback, so they must stay effectively final.
                                mView.showReceiveNumber(areaCode+"-"+phone);
                            }
                            // The message is toasted on success and failure alike, so the server's
                            // text is the user's feedback either way.
                            EfunToast.showS(mContext, jsonObject.optString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mView.stopLoading();
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                })
                .build();
        EpdRequestClient.newCall(requestBean, mContext, enumRequest).execute();
    }

    @Override
    public void sendValidateCode(final String areaCode, final String validateCode, final String phone) {
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(mMember.getUid()));
        params.put("phone", phone);
        params.put("vcode", validateCode);
        params.put("sign", mMember.getSign());
        params.put("timestamp", mMember.getTimestamp());
        params.put("platform", PlatformContext.getInstance().getArea());
        params.put("language", mMember.getLanguage());
        params.put("gameCode", mMember.getGameCode());
        params.put("areaCode", areaCode);
        params.put("telecomOperator", "");
        String requestUrl = PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl")
                + "user_bindPhone.shtml";
        EpdRequestClient.EnumRequest enumRequest = EpdRequestClient.EnumRequest.POST;
        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(requestUrl)
                .params(params)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The loader is stopped first because the parse failure below returns
                        // early and would skip the later stopLoading.
                        mView.stopLoading();
                        PersonSafeBindPhoneBean personSafeBindPhoneBean;
                        try {
                            personSafeBindPhoneBean = mGson.fromJson(result, PersonSafeBindPhoneBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            // If Gson cannot parse the reply, nothing further happens: no view
                            // update and no toast.
                            return;
                        }
                        if ("1000".equals(personSafeBindPhoneBean.getCode())) {
                            // The view gets the phone from the server's result rather than the
                            // number that was typed in.
                            mView.hideHandlerArea(personSafeBindPhoneBean.getResult().getPhone());
                            // Refreshes the gift content so the reward state reflects the new
                            // binding.
                            getBindPhoneGiftContent();
                            // Reloads member info. Only when that reload succeeds is
                            // PlatformContext's member replaced and the success event uploaded, so
                            // a failed reload skips the event.
                            PlatformContext.getInstance()
                                    .initMemberInfo(mContext, new EpdRequestCallback() {
                                        @Override
                                        public void onSuccess(String s) {
                                            Member member = mGson.fromJson(s, Member.class);
                                            PlatformContext.getInstance().setMember(member);
                                            // The event's account uses the same area-code, hyphen,
                                            // phone format that acquireValidateCode shows.
                                            onValidatePhoneEvent(areaCode+"-"+phone);
                                        }

                                        @Override
                                        public void onError() {
                                            mView.stopLoading();
                                            EfunLogUtil.logI("返回值为null");
                                        }
                                    });
                        }
                        // Shown whatever the code, with the server's message.
                        EfunToast.showS(mContext, personSafeBindPhoneBean.getMessage());
                        mView.stopLoading();
                    }

                    @Override
                    public void onError() {
                        EfunLogUtil.logI("返回值为null");
                        mView.stopLoading();
                    }
                })
                .build();
        EpdRequestClient.newCall(requestBean, mContext, enumRequest).execute();
    }

    @Override
    public void getBindPhoneGiftContent() {
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(mMember.getUid()));
        params.put("sign", mMember.getSign());
        params.put("timestamp", mMember.getTimestamp());
        params.put("language", mMember.getLanguage());
        params.put("platform", PlatformContext.getInstance().getArea());
        // This request and getBindPhoneGift send the same category and goodsType pair, taking
        // gameCode from the platform context rather than from the member.
        params.put("category", "reward_gift");
        params.put("goodsType", "bindPhone");
        params.put("gameCode", PlatformContext.getInstance().getGameCode());
        String requestUrl = PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") +
                "memberdetails_phoneBindState.shtml";
        EpdRequestClient.EnumRequest enumRequest = EpdRequestClient.EnumRequest.GET;
        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(requestUrl)
                .params(params)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // On code 1000 the whole reply is mapped to the gift bean for the
                            // view; otherwise only the message is toasted.
                            if (jsonObject.optString("code").equals("1000")) {
                                PersonSafeBindPhoneGiftBean personSafeBindPhoneGiftBeen = mGson.fromJson(result,PersonSafeBindPhoneGiftBean.class);
                                mView.showBindPhoneGift(personSafeBindPhoneGiftBeen);
                            }else{
                                EfunToast.showS(mContext, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mView.stopLoading();
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                })
                .build();
        EpdRequestClient.newCall(requestBean, mContext, enumRequest).execute();
    }

    @Override
    public void getBindPhoneGift () {
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(mMember.getUid()));
        params.put("platform", PlatformContext.getInstance().getArea());
        params.put("category", "reward_gift");
        params.put("goodsType", "bindPhone");
        params.put("gameCode", PlatformContext.getInstance().getGameCode());
        params.put("sign", mMember.getSign());
        params.put("timestamp", mMember.getTimestamp());
        params.put("language", mMember.getLanguage());
        String requestUrl = PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl")
                + "gift_getGift.shtml";
        EpdRequestClient.EnumRequest enumRequest = EpdRequestClient.EnumRequest.GET;
        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .url(requestUrl)
                .params(params)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if("1000".equals(jsonObject.optString("code")))
                                mView.onGetReward();
                            // Toasted regardless of the code, after onGetReward when the gift was
                            // claimed.
                            EfunToast.showS(mContext, jsonObject.optString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mView.stopLoading();
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                })
                .build();
        EpdRequestClient.newCall(requestBean, mContext, enumRequest).execute();
    }

    /**
     * Fills the shared base event fields, sets the account to the bound number, and uploads the
     * event as confirmMobileSuc.
     */
    private void onValidatePhoneEvent(String account){
        ValidateAccountEventEntity validateAccountEventEntity = new ValidateAccountEventEntity();
        PlatformEventUtil.fillBaseEventInfo(mContext, validateAccountEventEntity);
        validateAccountEventEntity.setAccount(account);
        PlatformEventUtil.uploadPlatformEvent(mContext, "confirmMobileSuc", validateAccountEventEntity);
    }
}
