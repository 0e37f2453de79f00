/*
 * Contract for the trackers that EfunTrackFactory.create returns; each call handles one event.
 */
package com.talnora.interfaces.feature.track;

import android.app.Activity;

import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

public interface IEfunTrack {
    void trackingEvent(Activity activity, EfunTrackingEventEntity entity);
}
