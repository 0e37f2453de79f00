package com.talnora.interfaces.feature.track;

import android.app.Activity;

import com.talnora.interfaces.feature.track.impl.EfunTrackDefault;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

public class EfunTrackFactory {
    private static final EfunTrackFactory instance = new EfunTrackFactory();

    public static EfunTrackFactory getInstance() {
        return instance;
    }

    /**
     * The delegate that tracks this event: the default one for every event.
     */
    public IEfunTrack create(Activity activity, EfunTrackingEventEntity entity) {
        return new EfunTrackDefault();
    }
}
