/*
 * Public entry point for the login SDK. init loads the login switches; login makes sure a default
 * login setup exists, puts the caller's listener in the shared ProxyManager and opens the
 * PageContainer activity. setLoginParams keeps the signed-in user's values in static fields and
 * saves a combined value in the Efun.db store, and logout resets stored login state and social
 * sessions before calling the caller back. The deprecated overloads either forward to the current
 * methods or do nothing.
 */
package com.talnora.os.login.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.uicallback.EfunUICallBack;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.vk.sdk.entrance.VkManager;
import com.facebook.efun.EfunFacebookProxy;

public class EfunLoginPlatform {
    private static EfunLoginPlatform efunLoginPlatform = null;

    // 用户id
    public static String plat_uid;
    // 用户用户名
    public static String plat_userName;
    // 时间戳
    public static String plat_timeStamp;
    // 签名
    public static String plat_sign;
    // 登录渠道
    public static String plat_loginType;

    private EfunLoginPlatform() {
    }

    public static EfunLoginPlatform getInstance() {
        if (efunLoginPlatform == null) {
            efunLoginPlatform = new EfunLoginPlatform();
        }
        return efunLoginPlatform;
    }

    /**
     * 初始化sdk
     *
     * @param context
     * @param appid
     * @param apikey
     */
    @Deprecated
    public void init(Context context, String appid,
                     String apikey) {
        // appid and apikey are ignored.
        init(context);
    }

    /**
     * Saves the pair under the given key in the Efun.db simple store.
     */
    public void setShowRoldeParams(Context context, String key, String value) {
        EfunDatabase.saveSimpleInfo(context, "Efun.db", key, value);
    }

    public void init(Context context) {
        EfunLoginUtils.getInstance().initLoginSwitch(context);
    }

    /**
     * 登录只需要带入对应的context跟callback
     *
     * @param context
     * @param efunLoginListener
     */
    public void login(Context context, OnEfunLoginListener efunLoginListener) {
        // 版本追踪
        EfunLogUtil.logI(" ***************** ae-new-ui-4.1.13 *****************");

        // Applies the default login setup only when no login bean exists for this context and the
        // default is not already in use, so repeated login calls do not reset it.
        if (EfunLoginUtils.getInstance().getLoginBean(context) == null && !EfunLoginUtils.getInstance().isDefault()) {
            EfunLoginUtils.getInstance().setDefaultLogin(context);
        }
        // The listener lives in the shared ProxyManager and is not passed in the Intent, so a
        // second login call replaces the first caller's listener.
        ProxyManager.getInstance().setEfunLoginListener(efunLoginListener);
        Intent intent = new Intent(context, PageContainer.class);
        // The Intent has no new-task flag, so context needs to be an Activity for this start to go
        // through.
        context.startActivity(intent);
    }

    /**
     * 登录只需要带入对应的context跟callback
     *
     * @param context
     * @param efunLoginListener
     */
    @Deprecated
    public void login(Context activity, String mutilParams,
                      OnEfunLoginListener efunLoginListener) {
        // mutilParams is ignored.
        login(activity, efunLoginListener);
    }

    /**
     * Puts the values in the static plat_ fields for the whole process and saves uid, sign and
     * timeStamp joined by underscores; for example uid 1001, sign ab12 and timeStamp 123 are
     * stored as 1001_ab12_123.
     */
    public void setLoginParams(Context context, String uid, String userName,
                               String timeStamp, String sign, String loginType) {
        EfunLoginPlatform.plat_uid = uid;
        EfunLoginPlatform.plat_userName = userName;
        EfunLoginPlatform.plat_timeStamp = timeStamp;
        EfunLoginPlatform.plat_sign = sign;
        EfunLoginPlatform.plat_loginType = loginType;
        EfunDatabase.saveSimpleInfo(context, "Efun.db",
                "efun_login_info", uid + "_" + sign + "_" + timeStamp);
    }

    /**
     * 登出
     *
     * @param activity
     */
    public void logout(Context activity,
                       EfunUICallBack.EfunUiLogoutCallBack efunUiLogoutCallBack) {
        // Sets login_status to 2 and blanks the stored VK, Twitter, Facebook and Google ids before
        // any third-party logout runs.
        EfunDatabase.saveSimpleInteger(activity, "Efun.db", "login_status", 2);
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "vk_id", "");
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "twitter_id", "");
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "fb_id", "");
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "google_id", "");
        // VK logout runs only when EfunLoginUtils holds a VK order.
        if (EfunLoginUtils.getInstance().getVkOrder() != null) {
            VkManager.getInstance().vkLoginOut();
        }
        //登出时清空facebook用户信息
        if ("fb".equals(EfunDatabase
                .getSimpleString(activity, "Efun.db", "login_type_key"))) {
            // Used only when the stored login type is fb; the cast means activity must then be an
            // Activity, and a new proxy is built just for this logout.
            EfunFacebookProxy facebookProxy = new EfunFacebookProxy(
                    activity);
            facebookProxy.fbLogout((Activity) activity);
        }
        // The caller's callback runs last, on the calling thread.
        efunUiLogoutCallBack.callback();

    }

    /**
     * 用户中心帐号设置
     */
    @Deprecated
    public void accountSetting(Context activity,
                               EfunUICallBack.EfunUiLogoutCallBack efunUiLogoutCallBack) {
    }

    /**
     * 用户中心帐号设置
     */
    @Deprecated
    public void accountSetting(Context activity,
                               EfunUICallBack.EfunUiLogoutCallBack efunUiLogoutCallBack,
                               EfunUICallBack.EfunUiCancelCallback callback) {
    }

}
