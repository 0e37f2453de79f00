/*
 * Receives the payment result that WeChat returns and reports it through the callback held by
 * ListenerManager. onCreate creates an IWXAPI from the efunWechatAppid string resource and hands
 * it the launching intent, and onNewIntent repeats this for later intents. onResp reacts only to
 * COMMAND_PAY_BY_WX responses. It treats errCode 0 as success and every other code as failure, and
 * passes an empty string to the callback.
 */
package com.talnora.semt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.wxpay.callback.ListenerManager;
import com.talnora.wxpay.callback.listener.EfunWxPayCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "efun WX";
	
    private IWXAPI api;
    /**
     * Compared with resp.errCode. 0 matches BaseResp.ErrCode.ERR_OK, so cancel, denial and every
     * other nonzero code go to onFail.
     */
    private static final int SUCCESS = 0;
        
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    Log.d(TAG, "onPayFinish, onCreate");
	    
	    api = WXAPIFactory.createWXAPI(this, EfunResourceUtil.findStringByName(this, "efunWechatAppid"));
        // Unlike the login activity's onCreate, this call is not guarded, so an exception from
        // handleIntent propagates out of onCreate.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// Responses of any other type skip the callback, but the activity still finishes below.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// The callback is fetched once per response. If none is registered, the payment result
			// is dropped after logging.
			EfunWxPayCallback callBack = ListenerManager.getInstance().getEfunWxPayCallback();
            if (SUCCESS == resp.errCode) {
            	if (null != callBack) {
            		callBack.onSuccess("");
            	}
            } else {
            	if (null != callBack) {
            		callBack.onFail("");
            	}
            }
        }
		
		finish();
	}


}
