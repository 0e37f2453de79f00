/*
 * Sends the ads server one asynchronous POST to redPerson_synchronizeRole.shtml with the user id,
 * the server code and the game code. Nothing is returned to the caller: the reply or the error is
 * only logged.
 */
package com.talnora.os.sdk.util;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * 红人: tells the efun ads server (efunAdsPreferredUrl) which server the influencer's role plays on.
 */
public class RedPersonHelper {

    /**
     * Returns at once because the request runs asynchronously. userId is final because the
     * anonymous callback logs it.
     */
    public static void synchronizeRole(Activity activity, final String userId, String serverCode) {
        // The same ads URL is passed as both the preferred and the spare address, so the builder
        // has no separate fallback host.
        String url = EfunResourceUtil.findStringByName(activity, "efunAdsPreferredUrl");
        new EfunHttpRequest.Builder()
                .url(url, url, "redPerson_synchronizeRole.shtml")
                .param("userId", userId)
                .param("serverCode", serverCode)
                .param("gameCode", EfunResConfiguration.getGameCode(activity))
                .requestType(EfunHttpRequest.RequestType.post)
                .callback(JsonObject.class, new EfunHttpRequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject reply) {
                        EfunLogUtil.logD("synchronizeRole " + userId + " --> " + reply);
                    }

                    @Override
                    public void onFailed(String error) {
                        EfunLogUtil.logE("synchronizeRole " + userId + " failed: " + error);
                    }
                })
                .build()
                .execute();
    }
}
