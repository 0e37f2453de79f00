/*
 * Entry point for event tracking and for the lifecycle calls of the tracking services. init,
 * onResume and onPause forward to Adjust and the PerforMad helper, each gated by a config check on
 * the activity; resume and pause also switch Facebook app activation on and off. trackingEvent
 * adds the role level to the event's bundle, also sends a fixed set of role events through
 * EfunEvent, then hands the entity to a delegate that EfunTrackFactory builds for this activity
 * and entity.
 */
package com.talnora.interfaces.feature.track;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.ads.event.EfunEvent;
import com.talnora.ads.performad.PerforMadUtil;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.facebook.efun.EfunFacebookProxy;

import java.util.Arrays;
import java.util.List;

public class EfunTrack extends EfunBaseDelegate implements IEfunTrack {

  private IEfunTrack mEfunTrackDelegate;
  /**
   * Event names also sent through EfunEvent.logEvent before the delegate runs; the list is
   * fixed-size and built once in the constructor.
   */
  private final List<String> mUploadServerEventList;

  public EfunTrack() {
    mUploadServerEventList = Arrays.asList("createdRole",
        "loginRole", "logoutRole", "upgradeRole",
        "finishguide");
  }

  @Override
  public void init(Activity activity) {
    if (EfunConfigUtil.isAdjust(activity)) {
      EfunAdjustProxy.getInstance().initAdjust(activity);//adjust初始化
    }
    if(EfunConfigUtil.isMadAds(activity)){
      PerforMadUtil.getInstance().onCreate(activity,false);
    }
  }

  /**平台统计*/
  @Override public void trackingEvent(Activity activity, EfunTrackingEventEntity entity) {
    // When isMainThread() reports false, the event is dropped after showMsg, so nothing below
    // runs.
    if(!isMainThread()){
      showMsg(activity);
      return;
    }
    EfunLogUtil.logD("EfunTrack","EfunTrackingEventEntity --> "+entity.toString());
    Bundle bundle;
    // A fresh Bundle made here is not set back on the entity, so the roleLevel key only travels
    // with a bundle the entity already carries.
    if(entity.getBundle() == null){
      bundle = new Bundle();
    }else{
      bundle = entity.getBundle();
    }
    if(entity.getRoleLevel() != null && entity.getRoleLevel().length() > 0){
      bundle.putString("roleLevel",entity.getRoleLevel());
    }
    if (mUploadServerEventList.contains(entity.getEvent())) {
      EfunEvent.logEvent(activity, entity.getUserId(), entity.getEvent(), entity.getRoleLevel());
    }
    // A new delegate is made for every event, so the field only holds the one used last.
    mEfunTrackDelegate = EfunTrackFactory.getInstance().create(activity, entity);
    mEfunTrackDelegate.trackingEvent(activity, entity);
  }

  @Override
  public void onResume(final Activity act) {
    super.onResume(act);
    // Facebook activation only happens when an application id is configured; onPause mirrors this
    // with deactivateApp.
    if(!TextUtils.isEmpty(EfunResConfiguration.getApplicationId(act))){
      EfunFacebookProxy.activateApp(act);
    }
    if (EfunConfigUtil.isAdjust(act)) {
      //Adjust
      EfunAdjustProxy.getInstance().onResume();
    }
    if(EfunConfigUtil.isMadAds(act)){
      PerforMadUtil.getInstance().onResume(act);
    }
  }

  @Override
  public void onPause(final Activity act){
    super.onPause(act);
    if(!TextUtils.isEmpty(EfunResConfiguration.getApplicationId(act))){
      EfunFacebookProxy.deactivateApp(act);
    }
    if (EfunConfigUtil.isAdjust(act)) {
      //Adjust
      EfunAdjustProxy.getInstance().onPause();
    }
    if(EfunConfigUtil.isMadAds(act)){
      PerforMadUtil.getInstance().onPause(act);
    }
  }


}
