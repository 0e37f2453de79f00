/*
 * Turns the server's login response JSON into a LoginResultBean. Empty input or malformed JSON
 * yields null. In a parsed response, a missing string field becomes "" and a missing or
 * non-numeric timestamp or userid becomes -1, so callers can tell an absent value from a real one.
 */
package com.talnora.os.utils;

import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.bean.LoginResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunJsonParseUtil {
    /**
     * 解析服务器登录结果的JSON字串
     * @param loginResult 服务器返回的结果串
     * @return
     */
    public static LoginResultBean parseLoginResult(String loginResult) {
        if (TextUtils.isEmpty(loginResult)) {
            return null;
        }
        LoginResultBean loginResultBean = null;
        try {
            // The bean is created only after parsing succeeds, so a JSONException leaves the
            // result null rather than partly filled.
            JSONObject loginResultObject = new JSONObject(loginResult);
            loginResultBean = new LoginResultBean();
            loginResultBean.setCode(loginResultObject.optString("code","" ));
            loginResultBean.setMessage(loginResultObject.optString("message", ""));
            loginResultBean.setSign(loginResultObject.optString("sign", ""));
            loginResultBean.setTimestamp(loginResultObject.optLong("timestamp", -1));
            loginResultBean.setUserId(loginResultObject.optLong("userid", -1));
            loginResultBean.setEvent(loginResultObject.optString("event", ""));

        } catch (JSONException e) {
            EfunLogUtil.logI("JsonObject Exception");
        }
        return loginResultBean;
    }
}
