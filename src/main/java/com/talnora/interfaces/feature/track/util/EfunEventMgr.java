/*
 * Routes one tracking event to analytics services by the bits of its tracking channel: 8
 * AppsFlyer, 4 Facebook, 2 Firebase, 0x20 PerforMad, 0x10 Adjust, 0x40 the SDK's own ad upload.
 * Several bits may be set at once, and each service still needs its config flag. roleEvent builds
 * login and logout events from EfunDataCenter and records the last one sent. trackEvent then drops
 * any event with that same name. The Facebook path renames some events to Facebook's fb_mobile_
 * event names.
 */
package com.talnora.interfaces.feature.track.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.ads.performad.PerforMadUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.interfaces.util.EfunDataTransferUtil;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.facebook.efun.EfunFacebookProxy;

import java.util.Arrays;
import java.util.List;

/**
 * @Description: 默认事件上报流程
 */
public class EfunEventMgr {

    /**
     * These names map to the upload type role; the next list's names map to newRole.
     */
    private final static List<String> ROLE_EVENT_LIST = Arrays.asList("loginRole", "logoutRole", "upgradeRole");
    private final static List<String> NEW_ROLE_EVENT_LIST = Arrays.asList("createdRole", "finishguide");

    /**
     * Written only by roleEvent and read by both entry points; static, so it is shared across
     * every caller.
     */
    private static String sLastReportEvent;//上一次上报的事件

    /**
     * The caller must pass a non-null event name, since equals is called on it below.
     */
    public static void trackEvent(Activity activity, EfunTrackingEventEntity entity) {
        int trackChannel = entity.getTrackingChannel();
        Bundle bundle = entity.getBundle();
        // A missing bundle becomes an empty one that each service and the Facebook mapping share;
        // it is not attached to the entity.
        if (bundle == null) bundle = new Bundle();

        EfunLogUtil.logD("efunTrackingEvent:" + entity.getEvent());

        // Example: after roleEvent(activity, true) sends loginRole, any later loginRole from any
        // caller stops here until roleEvent records another name.
        if (entity.getEvent().equals(sLastReportEvent)) {
            EfunLogUtil.logE(EfunEventMgr.class.getSimpleName(), "发现重复上报事件---"+"eventName==>" + entity.getEvent());
            return;
        }

        /*
         * 渠道支持多个并存
         * */
        if ((trackChannel & 8) == 8) {
            // 上传AppsFlyer平台
            if (EfunConfigUtil.isAppsflyer(activity)) {
                EfunAF.getInstance().addGameTrackingEvent(activity, entity.getEvent(), EfunDataTransferUtil.getMapFromBundle(bundle));
            }
        }
        if ((trackChannel & 4) == 4) {
            // The Facebook mapping runs before Firebase, so fb_ keys it adds to the shared bundle
            // also reach Firebase.
            trackFacebookEvent(activity, entity, bundle);
        }
        if ((trackChannel & 2) == 2) {
            if (EfunConfigUtil.isFirebase(activity)) {
                EfunLogUtil.logD("=============firebase事件统计=================");
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, entity.getEvent(), bundle);
            }
        }
        if ((trackChannel & 0x20) == 0x20) {
            if (EfunConfigUtil.isMadAds(activity)) {
                PerforMadUtil.getInstance().trackEvent(activity, "user", entity.getEvent());
            }
        }
        if ((trackChannel & 0x10) == 0x10) {
            if (EfunConfigUtil.isAdjust(activity)) {
                EfunAdjustProxy.getInstance().adjustEventTracking(activity, entity.getEvent());
            }
        }
        //efun sdk广告上传
        if((trackChannel & 0x40) == 0x40) {

            String marketCode = EfunConfigUtil.getMarketCodeConfig(activity);//获取从市场入口得字段
            // The upload only happens for market codes KR or AE; any other code ignores the 0x40
            // bit.
            if (marketCode.equals("KR")||marketCode.equals("AE")) {
                EfunLogUtil.logI("efuntracking --> " + entity.toString());
                String eventType = "";
                // loginRole, logoutRole and upgradeRole map to role, and createdRole and
                // finishguide to newRole; any other name also falls back to role.
                if (ROLE_EVENT_LIST.contains(entity.getEvent())) {
                    eventType = "role";
                } else if (NEW_ROLE_EVENT_LIST.contains(entity.getEvent())) {
                    eventType = "newRole";
                } else {
                    eventType = "role";//默认为 角色
                }
                EfunEventUploadUtil.efunUploadAds(activity, eventType, entity.getEvent(),
                        entity.getUserId(), entity.getServerCode(), entity.getRoleId(),
                        entity.getRoleName(), entity.getRoleLevel());
            }
        }
    }

    private static void trackFacebookEvent(Activity activity, EfunTrackingEventEntity entity, Bundle bundle){
        if (EfunConfigUtil.isFbEvent(activity)) {
            String event = entity.getEvent();
            if (TextUtils.isEmpty(event)) {
                return;
            }
            // This uses contains, not equals: any name holding finishguide becomes the
            // tutorial-completion event, with the role id and fb_success 1.
            if(event.contains("finishguide")){
                bundle.putString("fb_content_id", entity.getRoleId());
                bundle.putInt("fb_success", 1);
                EfunFacebookProxy.trackingEvent(activity,"fb_mobile_tutorial_completion", bundle);
            }else if(event.contains("unlocked")){
                String description;
                // Plain unlocked passes through unchanged. unlocked_boss becomes an achievement
                // with fb_description boss. A name with no underscore, such as myunlocked, yields
                // empty text and sends nothing.
                if(event.equals("unlocked")){
                    EfunFacebookProxy.trackingEvent(activity, event, bundle);
                }else{
                    description = subString(event);
                    Log.d("efun", "unlocked description:"+description);
                    if(!TextUtils.isEmpty(description)){
                        bundle.putString("fb_description", description);
                        EfunFacebookProxy.trackingEvent(activity, "fb_mobile_achievement_unlocked", bundle);
                    }
                }
            }else if(event.contains("upgradeRole")){
                String level;
                // Exact upgradeRole takes the entity's role level, and upgradeRole_30 takes 30
                // from the name; an empty level sends nothing.
                if(event.equals("upgradeRole")){
                    level = entity.getRoleLevel();
                }else{
                    level = subString(event);
                }
                Log.d("efun","upgrade role level:"+level);
                if(!TextUtils.isEmpty(level)){
                    bundle.putString("fb_level", level);
                    EfunFacebookProxy.trackingEvent(activity, "fb_mobile_level_achieved", bundle);
                }
            }else if(event.equals("rate")){
                // Rate uses its own bundle, not the shared one, and passes 5.0 with a max rating
                // of 5.
                Bundle bdRate = new Bundle();
                bdRate.putString("fb_content_type", "rate1");
                bdRate.putString("fb_content_id", entity.getRoleId());
                bdRate.putInt("fb_max_rating_value", 5);
                EfunFacebookProxy.trackingEvent(activity, "fb_mobile_rate", 5D, bdRate);
            } else {
                // Any other name is forwarded under its own name with the shared bundle.
                EfunFacebookProxy.trackingEvent(activity, event, bundle);
            }
        }
    }

    public static void roleEvent(Activity activity, boolean isLogin) {
        String eventName = isLogin ? "loginRole" : "logoutRole";
        // A repeat of the last role event is not sent again, but a repeated logout still clears
        // the role info.
        if (eventName.equals(sLastReportEvent)) {
            if (eventName.equals("logoutRole")) {
                //清除信息，防止在logout 后才设置的行色信息仍在用。
                EfunDataCenter.getInstance().clearRoleInfo();
            }
            return;
        }
        EfunDataCenter dc = EfunDataCenter.getInstance();
        // Without both a user id and a role id, nothing is sent or recorded, so the next call is
        // not seen as a repeat.
        if (dc.getUserId() == null || dc.getRoleId() == null) {
            return;
        }
        // Channel 126 sets every bit from 2 to 0x40 and leaves bit 0 clear, so trackEvent tries
        // all six services.
        EfunTrackingEventEntity entity = new EfunTrackingEventEntity.TrackingEventBuilder(eventName).setTrackingChannel(126).setUserId(dc.getUserId())
                .setRoleInfo(dc.getRoleId(), dc.getRoleName(), dc.getRoleLevel())
                .setServerInfo(dc.getServerCode(), dc.getServerName())
                .build();
        trackEvent(activity, entity);
        // The name is recorded after trackEvent, so this call's own check in trackEvent still sees
        // the previous name.
        sLastReportEvent = eventName;
        if (eventName.equals("logoutRole")) {
            //清除信息，防止在logout 后才设置的行色信息仍在用。
            EfunDataCenter.getInstance().clearRoleInfo();
        }
    }

    /**
     * Returns the text after the first underscore: upgradeRole_30 gives 30, a_b_c gives b_c, and a
     * name with no underscore gives an empty string.
     */
    private static String subString(String event){
        String result = "";
        try{
            int index = event.indexOf("_");
            if(index >= 0){
                result = event.substring(index+1,event.length());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
