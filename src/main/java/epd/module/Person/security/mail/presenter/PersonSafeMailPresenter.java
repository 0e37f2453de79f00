/*
 * Sends the email-binding requests of a security page and turns each server reply into view
 * changes. Each of the three request methods first shows the view's loading state. It then builds
 * a form from the member's uid and area plus call-specific fields, and POSTs it to the preferred
 * platform URL joined with an endpoint name. Each callback stops loading and changes the view only
 * when the reply's code is "1000". start() must run before any request, because all three read the
 * cached member. A successful bind also uploads an event and reloads member info, which replaces
 * both the global member and the cached one.
 */
package epd.module.Person.security.mail.presenter;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunToast;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.event.bean.ValidateAccountEventEntity;
import epd.event.util.PlatformEventUtil;
import epd.module.Person.security.mail.PersonSafeMailContract;
import epd.module.Person.security.mail.bean.PersonSafeBindMailBean;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSafeMailPresenter implements PersonSafeMailContract.Presenter {
    private Context mContext;
    private PersonSafeMailContract.View mView;
    /**
     * Member cached by start(). Every request reads uid and language from it, and two also read
     * sign and timestamp, so it is null until start() runs. After a successful bind it is replaced
     * by the reloaded member.
     */
    private Member mMember;
    /**
     * Parses the bind reply into its bean and the reloaded member info into a Member.
     */
    private Gson mGson;

    public PersonSafeMailPresenter(Context context, PersonSafeMailContract.View view) {
        this.mContext = context;
        this.mView = view;
        mGson = new Gson();
    }

    @Override
    public void start() {
        mMember = PlatformContext.getInstance().getMember();
    }

    @Override
    public void acquireValidateCode(final String email, final int bindType) {
        mView.showLoading();

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(mMember.getUid()));
        map.put("platform", PlatformContext.getInstance().getArea());
        map.put("email", email);
        map.put("sign", mMember.getSign());
        map.put("timestamp", mMember.getTimestamp());
        map.put("language", mMember.getLanguage());

        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "user_sendVcodeToEmail.shtml")
                .params(map)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.stopLoading();
                        try {
                            JSONObject object = new JSONObject(result);
                            // Only code "1000" changes the view. The reply's message is toasted in
                            // every case that parses, so a refused request still shows the
                            // server's text.
                            if (object.optString("code").equals("1000")) {
                                if (bindType == 0) {//初次绑定，点击“获取验证码”
                                    mView.showReceiveMail(email, bindType);
                                } else {
                                    mView.showReBindSegment();
                                    mView.clearEditText();
                                    mView.showReceiveMail(mMember.getEmail(), bindType);
                                }
                            }
                            EfunToast.showS(mContext, object.optString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build(), mContext, EpdRequestClient.EnumRequest.POST).execute();
    }


    @Override
    public void sendValidateCode(final String oldMail, final String validateMail, String validateVcode) {
        mView.showLoading();

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(mMember.getUid()));
        map.put("platform", PlatformContext.getInstance().getArea());
        map.put("email", oldMail);
        map.put("validEmail", validateMail);
        map.put("vcode", validateVcode);
        map.put("sign", mMember.getSign());
        map.put("timestamp", mMember.getTimestamp());
        map.put("language", mMember.getLanguage());

        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "user_bindEmailByVcode.shtml")
                .params(map)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.stopLoading();
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.optString("code").equals("1000")) {
                                // The same reply is parsed a second time, into the bean, only on
                                // success, where its result object carries the bound email shown
                                // next.
                                PersonSafeBindMailBean bindResultBean = mGson.fromJson(result, PersonSafeBindMailBean.class);
                                mView.showBindCompletionSegment(bindResultBean.getResult().getEmail());
                                mView.clearEditText();
                                // The uploaded event carries the newly bound address as its
                                // account.
                                onValidateMailEvent(validateMail);
                                // Reloading member info keeps the global member in step with the
                                // new binding. Later clicks that read PlatformContext then see the
                                // bound state and the new address.
                                PlatformContext.getInstance().initMemberInfo(mContext, new EpdRequestCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Member member = mGson.fromJson(result, Member.class);
                                        PlatformContext.getInstance().setMember(member);
                                        // Later requests from this presenter use the refreshed
                                        // member's sign, timestamp and language.
                                        mMember = member;
                                    }

                                    @Override
                                    public void onError() {
                                        mView.stopLoading();
                                        EfunLogUtil.logI("返回值为null");
                                    }
                                });
                            }
                            EfunToast.showS(mContext, object.optString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build(), mContext, EpdRequestClient.EnumRequest.POST).execute();
    }


    @Override
    public void validateOldMail(String vcode) {
        mView.showLoading();

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(mMember.getUid()));
        map.put("platform", PlatformContext.getInstance().getArea());
        map.put("vcode", vcode);
        map.put("language", mMember.getLanguage());

        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(PlatformContext.getInstance().getPlatUrlMaps().get("efunPlatformPreferredUrl") + "user_verifyEmail.shtml")
                .params(map)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.stopLoading();
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.optString("code").equals("1000")) {
                                mView.showBindSegment();
                                mView.clearEditText();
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
                }).build(), mContext, EpdRequestClient.EnumRequest.POST).execute();
    }

    /**
     * 验证邮箱成功事件
     */
    private void onValidateMailEvent(String account){
        ValidateAccountEventEntity eventEntity = new ValidateAccountEventEntity();
        PlatformEventUtil.fillBaseEventInfo(mContext, eventEntity);
        eventEntity.setAccount(account);
        PlatformEventUtil.uploadPlatformEvent(mContext, "confirmEmailSuc", eventEntity);
    }
}
