/*
 * A broadcast with the push action shows the push whose key is the data URI's scheme-specific
 * part; any other action schedules the current role's pushes again.
 */
package com.talnora.google.localpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 本地推送广播：到时展示推送；应用启动（android.intent.push.appstart）时重新排期
 */
public class EfunLocalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (EfunLocalPushImpl.ACTION_PUSH.equals(intent.getAction())) {
            new EfunLocalPushImpl().fire(context, intent.getData().getSchemeSpecificPart());
        } else {
            new EfunLocalPushImpl().schedule(context, true);
        }
    }
}
