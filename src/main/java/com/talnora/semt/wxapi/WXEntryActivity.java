/*
 * Receives the results that WeChat returns after a login authorization or a share request, and
 * passes them to listeners registered elsewhere. onCreate builds an IWXAPI from the app id in a
 * string resource and hands it the intent that launched the activity. onNewIntent does the same
 * for later intents, so it depends on api having been set in onCreate. The SDK then calls onReq or
 * onResp on this activity. onResp turns the error code into a success flag, sends the result to
 * the login-code callback or the share listener according to the response type, and then finishes.
 */
package com.talnora.semt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.mmsdk.share.callback.EfunShareListenerManager;
import com.talnora.wx.entrance.EfunWxHelper;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权、分享回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	/**
	 * Set in onCreate and reused by onNewIntent, so it is null until onCreate has run.
	 */
	private IWXAPI api;
	private static final String TAG ="efun WX";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The app id is read from the string resource named efunWechatAppid, and the same
		 // resource is read by the payment activity.
		 api = WXAPIFactory.createWXAPI(this, EfunResourceUtil.findStringByName(this, "efunWechatAppid"));
		
    	// An exception from handleIntent is printed and not rethrown, so onCreate still completes;
    	// the result of handleIntent is only logged.
    	try {
    		boolean isValid = api.handleIntent(getIntent(), this);
			Log.d(TAG, "isValid:"+isValid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // first started the activity.
        setIntent(intent);
        // Unlike onCreate, this call is not wrapped in a try/catch, so an exception here
        // propagates.
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "BaseReq.getType = " + req.getType());
		// Incoming requests are only logged, and the COMMAND_SENDAUTH case does nothing.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_SENDAUTH:
			break;
		}
	}

	@Override
	public void onResp(BaseResp baseresp) {
		String mess= "";
		boolean isSuc = false;
		Log.d(TAG, "baseresp.getType = " + baseresp.getType());
		// Only these four codes set a message. Any other code leaves mess empty and isSuc false,
		// so the response is handled as a failure.
		switch (baseresp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:    	
				mess = "发送被拒绝"; break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:    	
				mess = "不支持错误"; break;
			case BaseResp.ErrCode.ERR_OK:    		
				mess = "发送成功";
				isSuc = true;
			 	break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:    	
				mess = "发送取消"; break;
		}

		switch (baseresp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				Log.d(TAG, "微信登录:"+mess);
				if(isSuc){
			  		// The cast relies on the type switch above: a COMMAND_SENDAUTH response
			  		// carries the authorization code in SendAuth.Resp.
			  		String code = ((SendAuth.Resp)baseresp).code;
			  		Log.d(TAG, "code:"+code);
			  		// If no code callback is registered, the code is only logged and then dropped.
			  		if(EfunWxHelper.getOnCodeCallBack()!=null){
                        EfunWxHelper.getOnCodeCallBack().onCode(code);
			  		}
				}
				break;
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				Log.d(TAG, "微信分享:"+mess);
				// The share listener is looked up on each call. A null listener means the outcome,
				// success or failure, is not reported.
				if(isSuc){
					//分享成功
					if(EfunShareListenerManager.getInstance().getEfunWechatShareListener()!=null)
					EfunShareListenerManager.getInstance().getEfunWechatShareListener().shareOnSuccess();
				}else{
					//分享失败
					if(EfunShareListenerManager.getInstance().getEfunWechatShareListener()!=null)
					EfunShareListenerManager.getInstance().getEfunWechatShareListener().shareOnFailure();
				}
				break;
			// Other response types are only logged before the activity finishes.
			default:
				break;
		} 
		// Runs after any of the three branches, so a handled response always closes the activity.
		finish();
	}
	private static final int TIMELINE_SUPPORTED_VERSION = Build.TIMELINE_SUPPORTED_SDK_INT;
}
