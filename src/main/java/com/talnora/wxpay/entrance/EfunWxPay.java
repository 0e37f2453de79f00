/*
 * Starts a WeChat app payment whose order is created by a server. A lazily created single instance
 * holds the IWXAPI handle and the app id. init must run before pay, because both pay overloads
 * pass the stored api into the order task, which later calls sendReq on it. Each pay call builds
 * an OrderBean from its arguments, fills the fixed order fields, sets the shared listener slot in
 * ListenerManager and starts CreatingOrderAsyncTask, which requests the order and launches the
 * payment.
 */
package com.talnora.wxpay.entrance;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.wxpay.bean.OrderBean;
import com.talnora.wxpay.callback.ListenerManager;
import com.talnora.wxpay.callback.listener.EfunWxPayCallback;
import com.talnora.wxpay.exceute.CreatingOrderAsyncTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 作用: efun微信支付入口类
 * 用法: 接入程序联网后,由Efun后台创建统一订单
 * */
@Deprecated
public class EfunWxPay {

	public static String WX_LOGIN = "wechat_login";
	private static EfunWxPay efunWxPay;
	private String appId;
	private IWXAPI api;

	public static EfunWxPay getInstance() {
		if (efunWxPay == null) {
			efunWxPay = new EfunWxPay();
		}
		return efunWxPay;
	}

	/**
	 * Order matters here: getIWxApi reads the app id from the string resource only while api is
	 * still null, and registerApp then falls back to the same resource if appId is still empty.
	 */
	public void init(Activity activity) {
		api = getIWxApi(activity);
		Log.d("efun","appId:"+appId);
		registerApp(activity);
	}
	/**
	 * 作用：注册APP
	 * */
	public void registerApp(Activity activity){
		 //将该app注册到微信
		if(TextUtils.isEmpty(appId)){
			appId = EfunResourceUtil.findStringByName(activity, "efunWechatAppid");
		}
		
        api.registerApp(appId);
	}
	
	/**
	 * 作用：获取微信实例
	 */
	public IWXAPI getIWxApi(Activity activity){
		// The first call reads the app id and creates a new handle. Later calls return the cached
		// handle without rereading the resource. Only init stores the result.
		if(api==null){
			appId = EfunResourceUtil.findStringByName(activity, "efunWechatAppid");

			return WXAPIFactory.createWXAPI(activity, appId,false);
		}else{
			return api;
		}
	}
    
	
	/**
	 * 发起微信支付，由efun后台通过统一下单接口生成订单。
	 */
	public void pay(String productId, String productName, float productPrice, String roleId, String roleName,
					String serverId, String payExtra, String productDesc, String productExtra,
					String roleLevel, String vip, String roleBalanceValue, String orderNo,
					Activity activity, String payPreUrl, String paySpaUrl) {
		
		OrderBean bean = new OrderBean(productId, productName, productPrice,
				roleId, roleName, serverId, payExtra, productDesc, productExtra, roleLevel, vip, roleBalanceValue, orderNo,activity.getPackageName());

		bean.setBody(productName);
		bean.setDetail(productName);
		bean.setAttach(roleLevel);
		bean.setSpbillCreateIp("127.0.0.1");
		
		bean.setGoodsTag(productId);

		// no listener for this payment: an earlier payment's must not get its result
		ListenerManager.getInstance().setEfunWxPayCallback(null);
		// This task is built without a listener, so it reports neither failure nor order
		// parameters to any caller.
		new CreatingOrderAsyncTask(activity,bean,payPreUrl,paySpaUrl,api).execute("");
		
	}
	/**
	 * 发起微信支付，使用efun后台，通过统一下单接口生成订单。然后用生成的订单号接着处理相应业务。
	 *
	 * @param efunWxPayCallback Efun微信支付监听器
	 */
	public void pay(String productId, String productName, float productPrice, String roleId, String roleName,
					String serverId, String payExtra, String productDesc, String productExtra,
					String roleLevel, String vip, String roleBalanceValue, String orderNo,
					Activity activity, String payPreUrl, String paySpaUrl,
					EfunWxPayCallback efunWxPayCallback) {

		OrderBean bean = new OrderBean(productId, productName, productPrice,
				roleId, roleName, serverId, payExtra, productDesc, productExtra, roleLevel, vip, roleBalanceValue, orderNo,activity.getPackageName());

		bean.setBody(productName);
		bean.setDetail(productName);
		bean.setAttach(roleLevel);
		bean.setSpbillCreateIp("127.0.0.1");
		
		bean.setGoodsTag(productId);

		//设置微信支付监听器
		ListenerManager.getInstance().setEfunWxPayCallback(efunWxPayCallback);
		
		// The listener goes both into the shared slot and into the task. The task calls it on
		// cancel or failure and, when it is an EfunWxPayParamCallback, passes it the parsed order
		// result.
		new CreatingOrderAsyncTask(activity,bean,payPreUrl,paySpaUrl,api,efunWxPayCallback).execute("");

	}
	
	
}
