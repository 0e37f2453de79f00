/*
 * Stand-in for the ad-tracking service's login/register event listener (ad services can't be had
 * here). RequestManager loads it by the name in the string efunEventListenerName; it logs each
 * event it would report.
 */
package com.talnora.ads;

import android.content.Context;
import android.util.Log;

import com.talnora.os.control.AdsEventListener;

public class EfunAdsEventListener implements AdsEventListener {
    @Override
    public void loginEvent(Context context, int requestType) {
        Log.i("efun", "ads event: login (request " + requestType + ")");
    }

    @Override
    public void registerEvent(Context context, int requestType) {
        Log.i("efun", "ads event: register (request " + requestType + ")");
    }
}
