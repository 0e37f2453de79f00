/*
 * Sends one tracking event to analytics services. Null entities and events with an empty name are
 * dropped. Bit 0 of the tracking channel picks one of two paths. With it set, the event goes under
 * its own name to each service whose config flag is on, except the RedPeople event, which only
 * syncs the role. With it clear, EfunEventMgr routes the event by the channel's other bits.
 */
package com.talnora.interfaces.feature.track.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.ads.performad.PerforMadUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.track.IEfunTrack;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.interfaces.util.EfunDataTransferUtil;
import com.talnora.os.sdk.util.RedPersonHelper;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.facebook.efun.EfunFacebookProxy;

public class EfunTrackDefault extends EfunBaseProduct implements IEfunTrack{

  /**
   * 事件上传
   * @param activity 上下文对象
   * @param entity 事件实体类
   */
  @Override public void trackingEvent(Activity activity, EfunTrackingEventEntity entity) {
    if(entity == null || TextUtils.isEmpty(entity.getEvent())){
      return;
    }
    // Example: channel 126 (binary 1111110) has bit 0 clear and goes to EfunEventMgr; channel 1 or
    // 127 takes this branch, whatever its other bits are.
    if((entity.getTrackingChannel() & 0x1) == 1){
      EfunLogUtil.logD("efunTrackingEvent:"+entity.getEvent());
      // This event is handed to RedPersonHelper with the user id and server code, and no analytics
      // service gets it.
      if("RedPeople_Event".equals(entity.getEvent())){
        //红人上报
        RedPersonHelper.synchronizeRole(activity, entity.getUserId(),entity.getServerCode());
        return;
      }
      if (EfunConfigUtil.isAppsflyer(activity)) {
        EfunAF.getInstance().addGameTrackingEvent(activity, entity.getEvent(), EfunDataTransferUtil.getMapFromBundle(entity.getBundle()));
      }
      if (EfunConfigUtil.isFbEvent(activity)) {
        EfunFacebookProxy.trackingEvent(activity, entity.getEvent(), entity.getBundle());
      }
      if(EfunConfigUtil.isFirebase(activity)){
        EfunLogUtil.logD("=============firebase事件统计=================");
        // Only Firebase gets an empty Bundle in place of a missing one; AppsFlyer and Facebook
        // above get the entity's bundle as it is.
        Bundle bundle = entity.getBundle();
        if(bundle == null){
          bundle = new Bundle();
        }
        EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity,entity.getEvent(),bundle);
      }
      if(EfunConfigUtil.isMadAds(activity)){
        PerforMadUtil.getInstance().trackEvent(activity,"user",entity.getEvent());
      }
      if (EfunConfigUtil.isAdjust(activity)) {
        EfunAdjustProxy.getInstance().adjustEventTracking(activity, entity.getEvent());
      }
    }else{
      // The entity here is non-null with a non-empty event name, which EfunEventMgr.trackEvent
      // needs.
      EfunEventMgr.trackEvent(activity,entity);
    }
  }

}
