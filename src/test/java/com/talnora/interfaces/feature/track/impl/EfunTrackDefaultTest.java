/*
 * Tracks one event through EfunTrackDefault with a given channel bit mask, then checks which
 * services it reached, using the names recorded in Calls.made.
 */
package com.talnora.interfaces.feature.track.impl;

import android.app.Activity;

import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.services.Calls;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EfunTrackDefaultTest {

    private static List<String> track(Activity activity, String event, int channel) {
        Calls.made.clear();
        new EfunTrackDefault().trackingEvent(activity, new EfunTrackingEventEntity.TrackingEventBuilder(event).setTrackingChannel(channel)
                .setUserId("5").setRoleInfo("r1", "Bo", "3").setServerInfo("s2", "Two").build());
        List<String> services = new ArrayList<>();
        for (String call : Calls.made) {
            // Each recorded call starts with its service name followed by a space; a call with no
            // space would throw here.
            services.add(call.substring(0, call.indexOf(' ')));
        }
        return services;
    }

    @Test
    public void bitOneReachesEveryEnabledServiceAndTheOtherBitsOneEach() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals(Arrays.asList("appsflyer", "facebook", "firebase", "mad", "adjust"), track(activity, "levelUp", 1));
        // 0x12 is 0x10 plus 0x02, and together these two bits reach two services.
        assertEquals(Arrays.asList("firebase", "adjust"), track(activity, "levelUp", 0x12));
        assertEquals(Arrays.asList("facebook"), track(activity, "upgradeRole_30", 4));
        // upgradeRole_30 is sent as fb_mobile_level_achieved with fb_level=30. Calls.made still
        // holds the calls from that last track.
        assertTrue(Calls.made.get(0).contains("fb_mobile_level_achieved") && Calls.made.get(0).contains("fb_level=30"));
        // Bit 0x40 reaches no service.
        assertEquals(Arrays.asList(), track(activity, "levelUp", 0x40));
    }
}
