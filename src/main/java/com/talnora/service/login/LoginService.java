/*
 * Sends the account requests (registration, password login and third-party login) to the login
 * server, and hands the parsed EfunLoginBean or the error text back to the caller's callback. Each
 * public request method builds an EfunHttpRequest and executes it at once. Each request carries a
 * preferred and a spare base URL, an Accept-Language header, the caller's fields, and device, game
 * and app identifiers. It also carries a millisecond timestamp and a pubSign value, and is sent as
 * a non-JSON POST with digital signing enabled. The base URLs come from getLoginPreferredDomain
 * and getLoginSpareDomain, which prefer dynamically supplied URLs and fall back to configured
 * ones. A null caller callback is allowed, because each inner callback checks it before
 * forwarding.
 */
package com.talnora.service.login;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.GoogleAdUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.platform.login.comm.jnibridge.JCC;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

/**
 * Holds no fields, so every call builds a new request from the Context and arguments it is given.
 */
public class LoginService {

        /**
         * 注册接口
         *
         * @param username  用户名
         * @param password  密码
         * @param email     邮箱地址
         * @param phone     手机号
         * @param verifyCode       验证码
         * @param picVcode  图片验证
         * @param callback   回调接口
         */
        public static void register(final Context context, String username, String password, String email, String advertiser, String partner,
                                        String phone, String verifyCode, String picVcode, final EfunHttpRequestCallback<EfunLoginBean> callback) {
            // Posts to userAuth/register.shtml. The password is hashed with EfunStringUtil.toMd5
            // before sending, so the plain password is not one of the form values. Of the three
            // request methods, only register sends parentGameCode, verifyCode and picVcode. The
            // timestamp is taken when the builder runs, so two calls a millisecond apart send
            // different values.
            new EfunHttpRequest.Builder()
                    .url(getLoginPreferredDomain(context), getLoginSpareDomain(context), "userAuth/register.shtml")
                    .header("Accept-Language", EfunResConfiguration.getSDKLanguage(context))
                    .param("username", username)
                    .param("password", EfunStringUtil.toMd5(password, false))
                    .param("email", email)
                    .param("advertiser", advertiser)
                    .param("partner", partner)
                    .param("parentGameCode", EfunResConfiguration.getGameShortName(context))
                    .param("platform", "android")
                    .param("phone", phone)
                    .param("verifyCode", verifyCode)
                    .param("picVcode", picVcode)
                    .param("gameCode", EfunResConfiguration.getGameCode(context))
                    .param("imei", EfunLocalUtil.getLocalImeiAddress(context))
                    .param("deviceType", EfunLocalUtil.getDeviceType())
                    .param("systemVersion", EfunLocalUtil.getOsVersion())
                    .param("eid", EfunLocalUtil.getEfunUUid(context))
                    .param("mac", EfunLocalUtil.getLocalMacAddress(context))
                    .param("androidId", EfunLocalUtil.getLocalAndroidId(context))
                    .param("advertiserId", GoogleAdUtil.getAdvertisingId(context))
                    .param("appPlatform", EfunResConfiguration.getAppPlatform(context))
                    .param("packageName", context.getPackageName())
                    .param("versionCode", EfunLoginHelper.getVersionCode(context))
                    .param("timestamp", System.currentTimeMillis() + "")
                    .param("pubSign", JCC.getCert(context))
                    .postJson(false)
                    .requestType(EfunHttpRequest.RequestType.post)
                    .digitalSignature(true)
                    .callback(EfunLoginBean.class, new EfunHttpRequestCallback<EfunLoginBean>() {
                        // The caller gets the bean exactly as EfunHttpRequest parsed it into
                        // EfunLoginBean. This wrapper adds nothing except the null check.
                        @Override
                        public void onSuccess(EfunLoginBean efunLoginBean) {
                            if(callback!=null){
                                callback.onSuccess(efunLoginBean);
                            }
                        }

                        // With a null callback the request is still sent, but its error text is
                        // discarded.
                        @Override
                        public void onFailed(String error) {
                            if(callback!=null){
                                callback.onFailed(error);
                            }
                        }
                    })
                    .build()
                    .execute();
        }


    /**
     * 登录接口
     *
     * @param username  用户名
     * @param password  密码
     * @param email     邮箱地址
     * @param phone     手机号
     * @param callback   回调接口
     */
    public static void login(final Context context, String username, String password, String email, String advertiser, String partner,
                                    String phone,final EfunHttpRequestCallback<EfunLoginBean> callback) {
        // Has the same shape and device fields as register, minus parentGameCode, verifyCode and
        // picVcode, and posts to userAuth/login.shtml. The password is hashed the same way, so the
        // value sent for a given password matches the one sent at registration.
        new EfunHttpRequest.Builder()
                .url( getLoginPreferredDomain(context),getLoginSpareDomain(context), "userAuth/login.shtml")
                .header("Accept-Language", EfunResConfiguration.getSDKLanguage(context))
                .param("username", username)
                .param("password", EfunStringUtil.toMd5(password, false))
                .param("email", email)
                .param("advertiser", advertiser)
                .param("partner", partner)
                .param("platform", "android")
                .param("phone", phone)
                .param("gameCode", EfunResConfiguration.getGameCode(context))
                .param("imei", EfunLocalUtil.getLocalImeiAddress(context))
                .param("deviceType", EfunLocalUtil.getDeviceType())
                .param("systemVersion", EfunLocalUtil.getOsVersion())
                .param("eid", EfunLocalUtil.getEfunUUid(context))
                .param("mac", EfunLocalUtil.getLocalMacAddress(context))
                .param("androidId", EfunLocalUtil.getLocalAndroidId(context))
                .param("advertiserId", GoogleAdUtil.getAdvertisingId(context))
                .param("appPlatform", EfunResConfiguration.getAppPlatform(context))
                .param("packageName", context.getPackageName())
                .param("versionCode", EfunLoginHelper.getVersionCode(context))
                .param("timestamp", System.currentTimeMillis() + "")
                .param("pubSign", JCC.getCert(context))
                .postJson(false)
                .requestType(EfunHttpRequest.RequestType.post)
                .digitalSignature(true)
                .callback(EfunLoginBean.class, new EfunHttpRequestCallback<EfunLoginBean>() {
                    // Forwards the parsed EfunLoginBean unchanged, and only when the caller passed
                    // a callback.
                    @Override
                    public void onSuccess(EfunLoginBean efunLoginBean) {
                        if(callback!=null){
                            callback.onSuccess(efunLoginBean);
                        }
                    }

                    // The caller receives the same error string that EfunHttpRequest reported.
                    @Override
                    public void onFailed(String error) {
                        if(callback!=null){
                            callback.onFailed(error);
                        }
                    }
                })
                .build()
                .execute();
    }

    /**
     * Logs in with an identity issued by another platform instead of a username and password.
     * plate, id, unionId and appId are sent as thirdPlate, thirdId, unionId and apps, and no
     * password, email or phone is sent. callback is not declared final here, yet the anonymous
     * class below captures it. This works only because the parameter is never reassigned.
     */
    public static void thirdLogin(Context context,String plate,String id,String unionId,String appId,String advertiser, String partner,
                                                    EfunHttpRequestCallback<EfunLoginBean> callback) {
        // Posts to userAuth/thirdLogin.shtml with the same base URLs, header, device fields,
        // timestamp, pubSign and signing settings as the other two requests.
        new EfunHttpRequest.Builder()
                .url( getLoginPreferredDomain(context),getLoginSpareDomain(context), "userAuth/thirdLogin.shtml")
                .header("Accept-Language", EfunResConfiguration.getSDKLanguage(context))
                .param("thirdPlate", plate)
                .param("thirdId", id)
                .param("unionId", unionId)
                .param("apps", appId)
                .param("advertiser", advertiser)
                .param("partner", partner)
                .param("platform", "android")
                .param("gameCode", EfunResConfiguration.getGameCode(context))
                .param("imei", EfunLocalUtil.getLocalImeiAddress(context))
                .param("deviceType", EfunLocalUtil.getDeviceType())
                .param("systemVersion", EfunLocalUtil.getOsVersion())
                .param("eid", EfunLocalUtil.getEfunUUid(context))
                .param("mac", EfunLocalUtil.getLocalMacAddress(context))
                .param("androidId", EfunLocalUtil.getLocalAndroidId(context))
                .param("advertiserId", GoogleAdUtil.getAdvertisingId(context))
                .param("appPlatform", EfunResConfiguration.getAppPlatform(context))
                .param("packageName", context.getPackageName())
                .param("versionCode", EfunLoginHelper.getVersionCode(context))
                .param("timestamp", System.currentTimeMillis() + "")
                .param("pubSign", JCC.getCert(context))
                .postJson(false)
                .requestType(EfunHttpRequest.RequestType.post)
                .digitalSignature(true)
                .callback(EfunLoginBean.class, new EfunHttpRequestCallback<EfunLoginBean>() {
                    // Passes the parsed EfunLoginBean to the caller's callback if one was given; a
                    // null callback drops it.
                    @Override
                    public void onSuccess(EfunLoginBean efunLoginBean) {
                        if(callback!=null){
                            callback.onSuccess(efunLoginBean);
                        }
                    }

                    // A failed third-party login reaches the caller as the error string, or is
                    // dropped when callback is null.
                    @Override
                    public void onFailed(String error) {
                        if(callback!=null){
                            callback.onFailed(error);
                        }
                    }
                })
                .build()
                .execute();

    }
    /**
     * Returns the preferred login base URL. It uses the dynamic URL bean's value when the bean
     * exists and that value is non-empty. A null bean, or a null or empty URL, falls back to
     * EfunResConfiguration.getLoginPreferredUrl. Example: a bean whose preferred URL is "" leaves
     * domain empty, so the configured URL is returned.
     */
    public static String getLoginPreferredDomain(Context context){
        String domain = "";
        // getUrlBean is called twice, once for the null check and once for the read.
        if(EfunDynamicUrl.getUrlBean(context)!=null){
            domain = EfunDynamicUrl.getUrlBean(context).getEfunLoginPreferredUrl();
        }
        // TextUtils.isEmpty treats null and "" alike, so a bean getter that returns null also
        // falls back to the configured URL.
        return TextUtils.isEmpty(domain) ? EfunResConfiguration.getLoginPreferredUrl(context):domain;
    }

    /**
     * Returns the spare login base URL using the same dynamic-first, configured-fallback rule as
     * getLoginPreferredDomain, but with the spare getters. The two URLs are resolved
     * independently, so one can come from the dynamic bean while the other falls back to
     * configuration.
     */
    public static String getLoginSpareDomain(Context context){
        String domain = "";
        if(EfunDynamicUrl.getUrlBean(context)!=null){
            domain = EfunDynamicUrl.getUrlBean(context).getEfunLoginSpareUrl();
        }
        // An empty or null dynamic spare URL yields EfunResConfiguration.getLoginSpareUrl.
        return TextUtils.isEmpty(domain) ? EfunResConfiguration.getLoginSpareUrl(context):domain;
    }
}
