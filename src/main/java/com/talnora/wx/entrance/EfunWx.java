/*
 * Deprecated login helper around the WeChat Open SDK, held as a lazily created singleton. init
 * must run first, because it creates the IWXAPI, loads appId and appSecret from resources and
 * registers the app, and every other method dereferences api. wxLogin sends an authorization
 * request and leaves a code callback in EfunWxHelper that starts GetTokenAsyncTask. handleIntent
 * passes WeChat's response intent to the activity, which must be the event handler.
 */
package com.talnora.wx.entrance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.wechat.util.EfunWechatUtil;
import com.talnora.wx.callback.IOnCodeCallBack;
import com.talnora.wx.callback.IOnLoginListener;
import com.talnora.wx.execute.GetTokenAsyncTask;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@Deprecated
@SuppressLint("NewApi")
public class EfunWx {

	private IWXAPI api;

	private String appId;

	private String appSecret;

	/**
	 * 判断用户手机的微信是否支持朋友圈
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = Build.TIMELINE_SUPPORTED_SDK_INT;

	private static EfunWx efunWx;

	public static EfunWx getInstance() {
		if (efunWx == null) {
			efunWx = new EfunWx();
		}
		return efunWx;
	}

	public void init(Activity act) {
		// While api is null, getIWxApi returns a fresh instance without storing it, so this
		// assignment is what makes the instance persist.
		api = getIWxApi(act);
		Log.d("efun", "appId:" + appId);
		registerApp(act);
	}

	public void registerApp(Activity act) {
		// appId is normally already set by getIWxApi; the lookup here only covers the case where
		// it is still empty.
		if (TextUtils.isEmpty(appId)) {
			appId = EfunResourceUtil.findStringByName(act, "efunWechatAppid");
		}
		api.registerApp(appId);
	}

	/**
	 * 微信登录
	 * 
	 * @param act
	 * @param onLoginListener
	 */
	public void wxLogin(final Activity act, final IOnLoginListener onLoginListener) {
		// Throws NullPointerException if init has not run, since api is still null.
		if (!isWXAppInstalled()) {
			String strFailed = EfunWechatUtil.findStringByName(act, "efunWechatNotInstall");
			if (!TextUtils.isEmpty(strFailed)) {
				Toast.makeText(act, strFailed, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		EfunLogUtil.logI("wxLogin");
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = WX_LOGIN;
		api.sendReq(req);

		EfunWxHelper.setOnCodeCallBack(new IOnCodeCallBack() {
			@Override
			public void onCode(String code) {
				if (TextUtils.isEmpty(appSecret)) {
					appSecret = EfunResourceUtil.findStringByName(act, "efunWechatAppSecret");
				}
				String url = EfunResourceUtil.findStringByName(act, "efunWechatApiUrl") + "sns/oauth2/access_token?appid=" + appId + "&secret="
						+ appSecret + "&code=" + code + "&grant_type=authorization_code";
				new GetTokenAsyncTask(act, url, onLoginListener).execute();
			}
		});
	}

	public static String WX_LOGIN = "wechat_login";

	/**
	 * @param intent
	 *            启动微信的意图
	 */
	public void handleIntent(Intent intent, Activity act) {
		EfunLogUtil.logI("handleIntent");
		// If api is still null, a new instance is built and kept here. The cast throws
		// ClassCastException unless the activity implements IWXAPIEventHandler.
		api = getIWxApi(act);
		api.handleIntent(intent, (IWXAPIEventHandler) act);
	}

	/**
	 * 获取IWXAPI对象
	 */
	public IWXAPI getIWxApi(Activity act) {
		if (api == null) {
			appId = EfunResourceUtil.findStringByName(act, "efunWechatAppid");
			appSecret = EfunResourceUtil.findStringByName(act, "efunWechatAppSecret");
			return WXAPIFactory.createWXAPI(act, appId, false);
		}
		return api;
	}

	/**
	 * 判断微信是否已安装
	 * 
	 * @return
	 */
	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}

	/**
	 * 获取Token
	 */
	public void obtainToken() {
		final SendAuth.Req req = new SendAuth.Req();
		// Asks for the post_timeline scope with state none, unlike the login request, and sets no
		// code callback.
		req.scope = "post_timeline";
		req.state = "none";
		api.sendReq(req);
	}

	/**
	 * 需要在程序结束时调用
	 */
	public void unRegisterApp() {
		api.unregisterApp();
	}
}
