/*
 * Handles the OAuth access_token response of a WeChat login. It parses the tokens into a TokenInfo
 * and, on success, requests the user profile with GetUserInfoAsyncTask, passing the same listener
 * along.
 */
package com.talnora.wx.execute;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.wx.bean.TokenInfo;
import com.talnora.wx.callback.IOnLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenAsyncTask extends BaseAsyncTask {

	private TokenInfo tokenInfo = new TokenInfo();

	private IOnLoginListener onLoginListener;

	public GetTokenAsyncTask(Activity ctx, String url, IOnLoginListener onLoginListener) {
		super(ctx, url);
		this.onLoginListener = onLoginListener;
	}

	@Override
	public void postExecute(String result) {
		// the response carries the access and refresh tokens, so only its arrival is logged
		EfunLogUtil.logD("token result received");
		try {
			JSONObject json = new JSONObject(result);
			// optString yields an empty string and optInt zero for missing keys, so an error reply
			// without tokens reaches the emptiness check below instead of throwing.
			tokenInfo.setAccessToken(json.optString("access_token"));
			tokenInfo.setExpires(json.optInt("expires_in"));
			tokenInfo.setRefreshToken(json.optString("refresh_token"));
			tokenInfo.setOpenId(json.optString("openid"));
			tokenInfo.setScope(json.optString("scope"));
			if (TextUtils.isEmpty(tokenInfo.getAccessToken()) || TextUtils.isEmpty(tokenInfo.getOpenId())) {
				onLoginListener.onLoginFail();
				return;
			}
			// The access token and open id go into the sns/userinfo query on the same
			// efunWechatApiUrl base.
			String url = EfunResourceUtil.findStringByName(ctx, "efunWechatApiUrl") + "sns/userinfo?access_token=" + tokenInfo.getAccessToken()
					+ "&openid=" + tokenInfo.getOpenId();
			new GetUserInfoAsyncTask(ctx, url, onLoginListener).execute();
		} catch (JSONException e) {
			e.printStackTrace();
			onLoginListener.onLoginFail();
		}
	}

}
