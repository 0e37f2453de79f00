/*
 * Drives the account-binding screen by sending signed requests through EpdRequestClient and
 * passing results back to the view. start() must run before loadAreas or bindAccount, because both
 * read the member it caches. Each request calls showLoading first and stopLoading in its
 * callbacks. checkLoginName leads into bindAccount with empty phone and code when the server
 * answers 1001. A successful bind switches the view, uploads a bindAccountSuc event and refreshes
 * the cached member from the server.
 */
package epd.module.Person.security.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.EfunToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.event.bean.BindAccountEventEntity;
import epd.event.util.PlatformEventUtil;
import epd.module.Person.security.account.PersonSafeAccountContract;
import epd.module.Person.security.phone.bean.PersonSafeAreaBean;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSafeAccountPresenter implements PersonSafeAccountContract.Presenter {

    private Context mContext;
    private PersonSafeAccountContract.View mView;
    private Gson mGson;
    private PlatformContext platformContext;
    /**
     * Member cached by start() and replaced after a successful bind; its account name is sent as
     * thirdId and its language is used by loadAreas.
     */
    private Member mMember;


    public PersonSafeAccountPresenter(Context context, PersonSafeAccountContract.View view) {
        this.mContext = context;
        this.mView = view;
        this.mGson=new Gson();
        platformContext=PlatformContext.getInstance();
    }

    @Override
    public void start() {
        mMember = platformContext.getMember();
    }

    @Override
    public void loadAreas() {
        mView.showLoading();

         // The area list is fetched with GET from the preferred platform URL plus a fixed path;
         // language comes from the cached member, platform from PlatformContext.
         EpdRequestClient.newCall(new EpdRequestBean.Builder()
                 .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "area/listHotAndAllArea.shtml")
                 .params("language", mMember.getLanguage())
                 .params("platform",platformContext.getArea())
                 .params("type", "area")
                 .callback(new EpdRequestCallback() {
                     @Override
                     public void onSuccess(String response) {
                         PersonSafeAreaBean resultBean;
                         try {
                             resultBean = mGson.fromJson(response, PersonSafeAreaBean.class);
                         } catch (JsonSyntaxException e) {
                             e.printStackTrace();
                             // Malformed JSON still ends loading before returning, so the spinner
                             // is not left showing.
                             mView.stopLoading();
                             return;
                         }
                         // Only code "e1000" passes the area data to the view, unlike the "1000"
                         // checked by the login endpoints; any other code just ends loading
                         // without updating the view.
                         if("e1000".equals(resultBean.getCode())){
                             mView.setAreaModuleBeen(resultBean.getData().getArea());
                         }
                         mView.stopLoading();
                     }

                     @Override
                     public void onError() {
                         mView.stopLoading();
                         EfunLogUtil.logI("返回值为null");
                     }
                 })
                 .build(), mContext, EpdRequestClient.EnumRequest.GET)
                 .execute();
    }

    @Override
    public void bindAccount(final String loginName, final String loginPwd, final String phone, String code) {
        mView.showLoading();
        // Comma-joined game code, login type and "android"; for example game code "g1" and login
        // type "fb" give "g1,fb,android". The same string is sent as params and is part of the
        // signature.
        String gamer = platformContext.getGameCode() + "," + platformContext.getLoginType() + "," + "android";
        // MD5 over app key, timestamp, current account name, new login name, password, game code
        // and the gamer string, joined in exactly this order with no separators; changing the
        // order or any field changes the signature.
        String signature = EfunStringUtil.toMd5(platformContext.getAppKey() + platformContext.getTimestamp()
                + mMember.getAccountName() + loginName + loginPwd
                + platformContext.getGameCode() + gamer, true);

        HashMap<String, String> map = new HashMap<>();
        map.put("signature", signature);
        map.put("timestamp", platformContext.getTimestamp());
        map.put("thirdId", mMember.getAccountName());
        map.put("loginName", loginName);
        map.put("loginPwd", loginPwd);
        map.put("gameCode", platformContext.getGameCode());
        // email and partner are always sent empty and appPlatform is fixed; phone and code are
        // empty strings when the bind comes from checkLoginName.
        map.put("email", "");
        map.put("phone", phone);
        map.put("code", code);
        map.put("appPlatform", "e00001");
        map.put("partner", "");
        map.put("params", gamer);

        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunLoginPreferredUrl") + "third_accountBind.shtml")
                .params(map)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Loading stops before parsing, so a parse failure or a code other than
                        // "1000" ends the spinner with no message to the user.
                        mView.stopLoading();
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optString("code").equals("1000")) {
                                EfunToast.showS(mContext, EfunResourceUtil.findStringByName(mContext, "epd_person_safe_account_remember_pwd"));
                                // The view is labelled with the login name, or with the phone when
                                // the login name is empty; for example loginName "" and phone
                                // "0912" show "0912".
                                mView.switchToMemberSegment(TextUtils.isEmpty(loginName)?phone:loginName);
                                // accountA is the current login type; accountB is "efun" for a
                                // name and password bind (empty phone) and "phone" otherwise.
                                onBindAccountEvent(platformContext.getLoginType(), TextUtils.isEmpty(phone)?"efun":"phone");
                                // Refreshes the member from the server and replaces both the
                                // platform member and mMember, so later signatures use the new
                                // account name; on error the old member stays.
                                platformContext.initMemberInfo(mContext, new EpdRequestCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        Member member = mGson.fromJson(response, Member.class);
                                        platformContext.setMember(member);
                                        mMember = member;
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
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
                })
                .build(), mContext, EpdRequestClient.EnumRequest.POST)
                .execute();
    }

    @Override
    public void loadVCode(String phone) {
        mView.showLoading();
       HashMap<String,String> map=new HashMap<>();
        map.put("language", platformContext.getLanguage());
        // Signature is MD5 of app key, timestamp, game code and phone, concatenated in that order;
        // the language here comes from PlatformContext rather than from the member.
        map.put("signature", EfunStringUtil.toMd5(platformContext.getAppKey() + platformContext.getTimestamp() + platformContext.getGameCode() + phone, true));
        map.put("timestamp", platformContext.getTimestamp());
        map.put("phone", phone);
        map.put("gameCode", platformContext.getGameCode());


        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url( platformContext.getPlatUrlMaps().get("efunLoginPreferredUrl") + "assist_loadCode.shtml")
                .params(map)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        mView.stopLoading();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only code "1000" moves the view to the phone-bind segment, but the
                            // server's message is toasted whenever the response parses, success or
                            // not.
                            if (json.optString("code").equals("1000")) {
                                mView.switchToPhoneBindSegment();
                            }
                            EfunToast.showS(mContext, json.optString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                })
                .build(), mContext, EpdRequestClient.EnumRequest.GET)
                .execute();
    }



    @Override
    public void checkLoginName(final String loginName, final String loginPwd) {
        mView.showLoading();
        HashMap<String,String> map=new HashMap<>();
        map.put("language", platformContext.getLanguage());
        // Same signing scheme as loadVCode, with the login name in place of the phone.
        map.put("signature",  EfunStringUtil.toMd5(platformContext.getAppKey() + platformContext.getTimestamp() + platformContext.getGameCode() + loginName, true));
        map.put("timestamp", platformContext.getTimestamp());
        map.put("loginName", loginName);
        map.put("gameCode",platformContext.getGameCode());
        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunLoginPreferredUrl") + "standard_checkLoginName.shtml")
                .params(map)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        mView.stopLoading();
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.optString("code");
                            // Code "1001" continues straight into bindAccount with the password
                            // and empty phone and code, which shows loading again and reports
                            // accountB "efun"; every other code shows the resource string named
                            // epd_person_safe_account_member_registered.
                            if ("1001".equals(code)) {
                                bindAccount(loginName, loginPwd, "", "");
                            }else {
                                EfunToast.showS(mContext, EfunResourceUtil.findStringByName(mContext, "epd_person_safe_account_member_registered"));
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
                })
                .build(), mContext, EpdRequestClient.EnumRequest.GET)
                .execute();
    }


    //上报绑定成功事件

    private void onBindAccountEvent(String accA,String accB) {
        // The entity is filled with base event info first, then given the two account values and
        // uploaded under the name "bindAccountSuc".
        BindAccountEventEntity eventEntity = new BindAccountEventEntity();
        PlatformEventUtil.fillBaseEventInfo(mContext,eventEntity);
        //accounta
        eventEntity.setAccountA(accA);
        //accountb
        eventEntity.setAccountB(accB);
        //上报平台事件
        PlatformEventUtil.uploadPlatformEvent(mContext,"bindAccountSuc", eventEntity);
    }
}
