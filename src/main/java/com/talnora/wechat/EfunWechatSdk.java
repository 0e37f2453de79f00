/*
 * Starts WeChat login and WeChat Pay through the WeChat Open SDK from one shared instance. Both
 * methods first get a cached IWXAPI, built and registered from the efunWechatAppid string
 * resource, and stop with a toast when the WeChat app is missing. Login sends an authorization
 * request and leaves a code callback in EfunWxHelper. When a code arrives there, the callback
 * builds the access_token URL and hands off to GetTokenAsyncTask, which chains on to the user-info
 * request. Pay fills an OrderBean, stores the pay callback in ListenerManager and runs
 * CreatingOrderAsyncTask with the same api.
 */
package com.talnora.wechat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.wechat.util.EfunWechatUtil;
import com.talnora.wx.callback.IOnCodeCallBack;
import com.talnora.wx.callback.IOnLoginListener;
import com.talnora.wx.entrance.EfunWxHelper;
import com.talnora.wx.execute.GetTokenAsyncTask;
import com.talnora.wxpay.bean.OrderBean;
import com.talnora.wxpay.callback.ListenerManager;
import com.talnora.wxpay.callback.listener.EfunWxPayCallback;
import com.talnora.wxpay.exceute.CreatingOrderAsyncTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class EfunWechatSdk {

    private static String TAG = "EfunWechatSdk";

    //微信登录的state标志
    public static String WX_LOGIN = "wechat_login";

    //微信在手机上的包名
    private static String wxPackageName = "com.tencent.mm";

    /**
     * Created lazily by getEfunWxApi and reused for the life of the singleton, so the app id read
     * on the first call is the one that gets registered.
     */
    private IWXAPI api;

    private static EfunWechatSdk efunWechatSdk;

    private EfunWechatSdk() {
    }

    //单例
    public static synchronized EfunWechatSdk getInstance() {
        // getInstance is synchronized, so concurrent first calls still create only one instance.
        if (null == efunWechatSdk) {
            efunWechatSdk = new EfunWechatSdk();
        }
        return efunWechatSdk;
    }

    /**
     * 获取微信api
     *
     * @param context
     * @return
     */
    private IWXAPI getEfunWxApi(Context context) {
        // The app id is read on every call, and a missing or empty resource throws
        // NullPointerException even when api already exists.
        String appId = EfunResourceUtil.findStringByName(context, "efunWechatAppid");
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "efunWechatAppid not find in resource");
            throw new NullPointerException("efunWechatAppid not find in resource");
        }
        if (null == api) {
            EfunLogUtil.logD("appid:" + appId);
            api = WXAPIFactory.createWXAPI(context, appId);
            api.registerApp(appId);
            Log.i(TAG, "register Appid");
        }
        return api;
    }

    /**
     * 微信登录
     *
     * @param ctx
     * @param onLoginListener
     */
    public void efunWxLogin(final Activity ctx, final IOnLoginListener onLoginListener) {
        IWXAPI efunWxApi = getEfunWxApi(ctx.getApplicationContext());
        // When WeChat is absent the login listener is not called; only the localized toast is
        // shown, and only if that message resource exists.
        if (!efunWxApi.isWXAppInstalled()) { //微信未安装
            Log.e(TAG, wxPackageName + " not installed");
            String notInstallMessage = EfunWechatUtil.findStringByName(ctx, "efunWechatNotInstall");
            if (!TextUtils.isEmpty(notInstallMessage)) {
                Toast.makeText(ctx, notInstallMessage, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        EfunLogUtil.logI("wxLogin");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns this state value with its response, which lets the receiver tell this
        // login apart from other requests.
        req.state = WX_LOGIN;
        efunWxApi.sendReq(req);

        // The callback goes into a single static slot, so a second login started before the first
        // returns replaces it; it is set after sendReq and relies on the response arriving later
        // on the main thread.
        EfunWxHelper.setOnCodeCallBack(new IOnCodeCallBack() {
            @Override
            public void onCode(String code) {
                String secretParam = "";
                if (TextUtils.isEmpty(secretParam)) {
                    secretParam = EfunResourceUtil.findStringByName(ctx, "efunWechatAppSecret");
                }
                String appId = EfunResourceUtil.findStringByName(ctx, "efunWechatAppid");
                // The path and query are appended to the efunWechatApiUrl resource as is, so that
                // base must end with a slash.
                String url = EfunResourceUtil.findStringByName(ctx, "efunWechatApiUrl") + "sns/oauth2/access_token?appid=" + appId + "&secret=" + secretParam + "&code=" + code + "&grant_type=authorization_code";
                new GetTokenAsyncTask(ctx, url, onLoginListener).execute();
            }
        });

    }

    /**
     * 微信支付
     *
     * @param activity
     * @param id
     * @param body
     * @param money
     * @param orderId
     * @param serverId
     * @param park_name
     * @param obligate1
     * @param req_extension
     * @param mcorder
     * @param obligate2
     * @param obligate3
     * @param obligate4
     * @param obligate5
     * @param wap_call_back_url
     * @param extraParam
     * @param efunWxPayCallback
     */
    public void efunWxchatPay(final Activity activity, String id, String body, float money,
                              String orderId, String serverId, String park_name, String obligate1, String req_extension,
                              String mcorder, String obligate2, String obligate3, String obligate4,
                              String obligate5, String wap_call_back_url, String extraParam,
                              final EfunWxPayCallback efunWxPayCallback) {
        IWXAPI efunWxApi = getEfunWxApi(activity.getApplicationContext());
        if (!efunWxApi.isWXAppInstalled()) { //微信未安装
            Log.e(TAG, wxPackageName + " not installed");
            String notInstallMessage = EfunWechatUtil.findStringByName(activity, "efunWechatNotInstall");
            if (!TextUtils.isEmpty(notInstallMessage)) {
                Toast.makeText(activity, notInstallMessage, Toast.LENGTH_SHORT).show();
            }
            // Unlike login, pay reports the missing app through onFail with an empty message.
            if (null != efunWxPayCallback) {
                efunWxPayCallback.onFail("");
            }
            return;
        }

        final OrderBean order = new OrderBean(id, body, money, orderId, serverId, park_name, obligate1, req_extension, mcorder, obligate2, obligate3, obligate4, obligate5, activity.getPackageName());
        // After construction, body doubles as the detail, obligate2 becomes the attach field and
        // id becomes the goods tag.
        order.setBody(body);
        order.setDetail(body);
        order.setAttach(obligate2);
        order.setSpbillCreateIp("127.0.0.1");
        order.setGoodsTag(id);

        // The callback is kept in ListenerManager as well as handed to the task, and a later pay
        // call replaces the stored one.
        ListenerManager.getInstance().setEfunWxPayCallback(efunWxPayCallback);
        new CreatingOrderAsyncTask(activity, order, wap_call_back_url, extraParam, efunWxApi, efunWxPayCallback).execute("");
    }

}
