/*
 * efunUploadAds posts one role event, adding the game code and package name as parameters, and
 * only logs the reply or the error, so callers learn nothing of the outcome. The request is built
 * with EfunHttpRequest's builder and sent by execute.
 */
package com.talnora.interfaces.feature.track.util;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * Uploads a role event to the efun ads server (efunAdsPreferredUrl).
 */
public class EfunEventUploadUtil {

    /**
     * event is final because the anonymous callback reads it for its log lines.
     */
    public static void efunUploadAds(Activity activity, String eventType, final String event, String userId, String serverCode,
                                     String roleId, String roleName, String roleLevel) {
        String url = EfunResourceUtil.findStringByName(activity, "efunAdsPreferredUrl");
        // The same configured address is passed as both of url's first two arguments, with
        // ads_uploadEvent.shtml as the path.
        new EfunHttpRequest.Builder()
                .url(url, url, "ads_uploadEvent.shtml")
                .param("eventType", eventType)
                .param("event", event)
                .param("userId", userId)
                .param("serverCode", serverCode)
                .param("roleId", roleId)
                .param("roleName", roleName)
                .param("roleLevel", roleLevel)
                .param("gameCode", EfunResConfiguration.getGameCode(activity))
                .param("packageName", activity.getPackageName())
                .requestType(EfunHttpRequest.RequestType.post)
                .callback(JsonObject.class, new EfunHttpRequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject reply) {
                        EfunLogUtil.logD("efunUploadAds " + event + " --> " + reply);
                    }

                    @Override
                    public void onFailed(String error) {
                        EfunLogUtil.logE("efunUploadAds " + event + " failed: " + error);
                    }
                })
                .build()
                .execute();
    }
}
