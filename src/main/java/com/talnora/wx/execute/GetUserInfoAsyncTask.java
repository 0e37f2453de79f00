/*
 * Final step of the login chain: reads unionid from the user-info JSON and reports it, or reports
 * failure.
 */
package com.talnora.wx.execute;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.wx.callback.IOnLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoAsyncTask extends BaseAsyncTask {

	private IOnLoginListener onLoginListener;

	public GetUserInfoAsyncTask(Activity ctx, String url, IOnLoginListener onLoginListener) {
		super(ctx, url);
		this.onLoginListener = onLoginListener;
	}

	@Override
	public void postExecute(String result) {
		// The whole response body, profile fields included, goes to the debug log.
		EfunLogUtil.logD("userInfo:" + result);
		try {
			JSONObject json = new JSONObject(result);
			// A missing unionid gives an empty string, which is sent to onLoginFail rather than
			// passed on as an empty id.
			String unionId = json.optString("unionid");
			if (!TextUtils.isEmpty(unionId)) {
				onLoginListener.onLoginCallback(unionId);
			} else {
				onLoginListener.onLoginFail();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onLoginListener.onLoginFail();
		}
	}

}
