/*
 * Creates a payment order on a server and then hands the returned prepay data to the WeChat SDK.
 * onPreExecute shows a cancelable progress dialog. doInBackground posts the order to the preferred
 * URL, falls back to the spare URL only when the first reply is empty, parses the JSON and stores
 * prepay_id and nonce_str in the shared OrderBean. onPostExecute then either reports failure or
 * builds and signs a PayReq and sends it through the IWXAPI. The order id returned by
 * doInBackground is the value onPostExecute tests, so a null return means failure on both sides.
 */
package com.talnora.wxpay.exceute;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.wechat.bean.PayConfig;
import com.talnora.wechat.callback.EfunWxPayParamCallback;
import com.talnora.wechat.util.EfunWechatUtil;
import com.talnora.wxpay.bean.OrderBean;
import com.talnora.wxpay.callback.listener.EfunWxPayCallback;
import com.talnora.wxpay.util.EfunParamsBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用统一下单接口，创建订单
 * */
public class CreatingOrderAsyncTask  extends AsyncTask<String, String, String> {

	/**
	 * Only the dialog's cancel listener sets this flag. The network work keeps running, and
	 * onPostExecute is the only place that reads the flag; it then reports failure instead of
	 * sending the request.
	 */
	private boolean isCanceled = false;
	private Activity ctx;
	private ProgressDialog pd;
	private OrderBean bean;
	private IWXAPI api;
	private String payPreUrl = "";
	private String paySpaUrl = "";
	private EfunWxPayCallback efunWxPayCallback;

	StringBuilder sb = new StringBuilder();

	@SuppressWarnings("unused")
	private CreatingOrderAsyncTask() {
		super();
	}

	/**
	 * Leaves efunWxPayCallback null, so onPostExecute reports to no listener and no parameter
	 * callback is made.
	 */
	public CreatingOrderAsyncTask(Activity ctx, OrderBean bean, String payPreUrl, String paySpaUrl, IWXAPI api) {
		this.ctx = ctx;
		this.bean = bean;
		this.payPreUrl = payPreUrl;
		this.paySpaUrl = paySpaUrl;
		this.api = api;
	}


	public CreatingOrderAsyncTask(Activity ctx, OrderBean bean, String payPreUrl, String paySpaUrl, IWXAPI api, EfunWxPayCallback efunWxPayCallback) {
		this(ctx,bean,payPreUrl,paySpaUrl,api);
		this.efunWxPayCallback = efunWxPayCallback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showDialog(EfunWechatUtil.findStringByName(ctx, "efun_wechatpay_load"), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isCanceled = true;
			}
		});
	}

	@Override
	protected String doInBackground(String... params) {

		// An empty URL argument falls back to a string resource, read here on the background
		// thread before the request.
		if (EfunStringUtil.isEmpty(payPreUrl)) {
			payPreUrl = ctx.getResources().getString(EfunResourceUtil.findStringIdByName(ctx,"efunPayPreferredUrl"));
		}
		if (EfunStringUtil.isEmpty(paySpaUrl)) {
			paySpaUrl = ctx.getResources().getString(EfunResourceUtil.findStringIdByName(ctx,"efunPaySpareUrl"));
		}

		String orderId = null;
		String result = null;
		
		try {
			
			Map<String, String> effunParam = EfunParamsBuilder.getCreateOrder(bean);
			//请求链接
			String url = payPreUrl+"weixin_createOrder.shtml";
			String spareUrl = paySpaUrl + "weixin_createOrder.shtml";
			EfunLogUtil.logD("createOrder:" + payPreUrl+"|"+paySpaUrl);
			result = HttpRequest.post(url, effunParam);
			// The spare URL is tried only when the preferred one returns null or empty text. An
			// exception from the first post goes straight to the catch, so the spare is skipped
			// and result stays null.
			if (TextUtils.isEmpty(result) && spareUrl != null && !"".equals(spareUrl)) {
				result = HttpRequest.post(spareUrl, effunParam);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(result != null && !"".equals(result)) {
			EfunLogUtil.logD(result);
			try {
				//反馈信息
				JSONObject json = new JSONObject(result);
				final String resultCode = json.optString("result");
				final String message = json.optString("message");
				// Codes 0000 and 1000 both count as success. If efunOrderId is present but
				// prepay_id or nonce_str is missing, getString throws after orderId is already
				// set. onPostExecute still fails in that case, because it also checks the bean's
				// prepay id and nonce.
				if ("0000".equals(resultCode) || "1000".equals(resultCode)) {
					orderId = json.getString("efunOrderId");
					String prepay_id = json.getString("prepay_id");
					String nonce_str = json.getString("nonce_str");
					bean.setNonceStr(nonce_str);
					bean.setPrepayId(prepay_id);
				} else {
					if (EfunStringUtil.isNotEmpty(message)) {
						ctx.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();;
							}
						});
					}
				}
				// The parameter callback runs for any non-empty code, failures included. On
				// failure orderId stays null, so the extra field is null. A JSON parse error skips
				// this block entirely.
				if (!TextUtils.isEmpty(resultCode)) {
					final PayConfig payConfig = new PayConfig();
					payConfig.setCode(resultCode);
					payConfig.setMessage(message);
					payConfig.setExtra(orderId);
					payConfig.setCreditId(bean.getCreditId());
					payConfig.setProductId(bean.getpId());
					payConfig.setRemark(bean.getRemark());
					payConfig.setRoleId(bean.getCreditId());
					payConfig.setRoleLevel(bean.getEfunLevel());
					payConfig.setRoleName(bean.getCreditName());
					payConfig.setServerCode(bean.getServerCode());
					payConfig.setUserId(bean.getUserId());

					// Posted to the UI thread because doInBackground runs on a worker thread, and
					// listeners are called on the UI thread.
					ctx.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							//设置参数传回的统一下单结果回调
							if(efunWxPayCallback != null && efunWxPayCallback instanceof EfunWxPayParamCallback){
								((EfunWxPayParamCallback)efunWxPayCallback).wxPayParamCallback(payConfig);
							}
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
				EfunLogUtil.logI("解析Json错误");
			}
		}else{
			EfunLogUtil.logI("创建efun订单失败，访问服务器错误");
		}
		// Null unless the success branch read efunOrderId. This is the value onPostExecute
		// receives.
		return orderId;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A canceled dialog does not stop the task. The result is dropped and the listener gets
		// onFail with an empty string. Cancelling already dismissed the dialog, so the early
		// return skips dismissDialog.
		if (isCanceled) {
			if(efunWxPayCallback != null){
				efunWxPayCallback.onFail("");
			}
			return;
		}

		// Fails when no order id came back or the bean lacks a prepay id or nonce. The timeout
		// toast is shown only when that resource string is non-empty.
		if(result == null || "".equals(result) || !EfunStringUtil.isNotEmpty(bean.getPrepayId()) || !EfunStringUtil.isNotEmpty(bean.getNonceStr())) {
			if(efunWxPayCallback != null){
				efunWxPayCallback.onFail("");
			}
			String timeoutMessage = EfunWechatUtil.findStringByName(ctx, "efun_wechatpay_internet_timeout");
			if (!TextUtils.isEmpty(timeoutMessage))
			Toast.makeText(ctx, "" + timeoutMessage, Toast.LENGTH_SHORT).show();
		} else {
			bean.setEfunOrderId(result);
			EfunLogUtil.logI("orderId: "+bean.getEfunOrderId());
			String wx_app_id = EfunResourceUtil.findStringByName(ctx, "efunWechatAppid");
			String wx_pay_secret = EfunResourceUtil.findStringByName(ctx, "efunWechatPaySecret");
			String wx_pay_partnerId = EfunResourceUtil.findStringByName(ctx, "efunWechatPayPartnerId");

			PayReq req = new PayReq();
			req.appId = wx_app_id;
			req.partnerId = wx_pay_partnerId;
			req.prepayId = bean.getPrepayId();
			req.packageValue = "Sign=WXPay";
			req.nonceStr = bean.getNonceStr();
			// Whole seconds since the epoch; for example, 1700000000123 ms gives 1700000000.
			req.timeStamp = String.valueOf(genTimeStamp());

			
			// The keys are listed in alphabetical order, and genAppSign joins them in list order
			// without sorting them.
			List<ParamValue> signParams = new ArrayList<ParamValue>();
			signParams.add(new ParamValue("appid", req.appId));
			signParams.add(new ParamValue("noncestr", req.nonceStr));
			signParams.add(new ParamValue("package", req.packageValue));
			signParams.add(new ParamValue("partnerid", req.partnerId));
			signParams.add(new ParamValue("prepayid", req.prepayId));
			signParams.add(new ParamValue("timestamp", req.timeStamp));
			req.sign = genAppSign(signParams,wx_pay_secret);

			EfunLogUtil.logI("wx_app_id: "+wx_app_id);
			EfunLogUtil.logI("partnerId: "+req.partnerId);
			EfunLogUtil.logI("prepayId: "+req.prepayId);
			EfunLogUtil.logI("packageValue: "+req.packageValue);
			EfunLogUtil.logI("nonceStr: "+req.nonceStr);
			EfunLogUtil.logI("timeStamp: "+req.timeStamp);
			EfunLogUtil.logI("sign: "+req.sign);
			api.sendReq(req);
		}
		
		// Reached on both the failure path and the send path, but not on the cancel path.
		dismissDialog();
	}
	

	/**
	 * Both showDialog overloads first dismiss any dialog still showing. They swallow exceptions
	 * thrown while creating or showing the dialog.
	 */
	protected void showDialog(int messageId, DialogInterface.OnCancelListener cancelListener) {
		dismissDialog();
		try {
			pd = new ProgressDialog(ctx);
			pd.setMessage(ctx.getString(messageId));
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			pd.setOnCancelListener(cancelListener);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from onPreExecute. The "" + prefix turns a null message into the text null, so
	 * setMessage never receives null.
	 */
	protected void showDialog(String message, DialogInterface.OnCancelListener cancelListener) {
		dismissDialog();
		try {
			pd = new ProgressDialog(ctx);
			pd.setMessage("" + message);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			pd.setOnCancelListener(cancelListener);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no dialog was created or it is no longer showing.
	 */
	protected void dismissDialog() {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String genNonceStr() {
		Random random = new Random();
		return getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}

	/**
	 * Key and value pair, used only to build the signing string in order.
	 */
	class ParamValue {
		String key;
		String value;
		ParamValue (String key, String value) {
			this.key = key;
			this.value = value;
		}
	} 

	/**
	 * Builds key=value pairs, each followed by &, and ends with key=<secret>, for example
	 * appid=A&noncestr=N&...&timestamp=T&key=S. It returns the upper-case hex MD5 of that string's
	 * bytes, encoded in the platform default charset.
	 */
	private String genAppSign(List<ParamValue> params,String sign_key) {
		StringBuilder sb = new StringBuilder();

		for (ParamValue p : params) {
			sb.append(p.key);
			sb.append('=');
			sb.append(p.value);
			sb.append('&');
		}
		sb.append("key=");
		sb.append(sign_key);

		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}

	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * -------------------
	 * 获取MD5哈希值
	 * ------------------
	 * */
	public String getMessageDigest(byte[] buffer) {
		// Each digest byte becomes two lowercase hex characters, high nibble first. The & 0xf
		// keeps the shifted value in 0..15 even for negative bytes, so 16 MD5 bytes yield 32
		// characters. Any exception returns null.
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
