/*
 * Drives EfunFirebaseManager directly and checks its effect on three things: the Firebase topic
 * set kept in the messaging SharedPreferences, the notifications shown, and the alarms scheduled.
 * Setup runs Firebase's init provider and then every service it starts. push hands a RemoteMessage
 * to EfunFirebaseMessagingService, and Result records callbacks. Topics follow login, role login,
 * language, guild and group state, and per-user or per-role switches that outlast a change of
 * user.
 */
package com.talnora.google;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.talnora.core.db.EfunDatabase;
import com.talnora.google.base.EfunFirebaseCallback;
import com.talnora.google.localpush.EfunLocalPushEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import testsupport.Robo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EfunFirebaseManagerTest {
    /**
     * Topic for the default language. The language part is lower-cased, so zh_CH later gives
     * efun_demogame_zh_ch.
     */
    private static final String LANG_TOPIC = "efun_demogame_en_us";

    private Application app;
    private final EfunFirebaseManager manager = new EfunFirebaseManager();

    /** The app starts as the system starts it: Firebase's provider, then the services it starts. */
    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Firebase's provider may start services, but they run only when runServices takes them
        // from the started-service queue.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        runServices();
    }

    /** Plays the system's part: runs each service the app has started. */
    private void runServices() {
        Intent intent;
        // Reads the queue again after each run, so services started by a service run too; the loop
        // ends once the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                // Maps the intent to the manifest's service class. If no service matches,
                // resolveService returns null and this line throws.
                Class<?> cls = Class.forName(app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
                Robolectric.buildService(cls.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The topics the push server knows this install by. */
    private Set<String> topics() {
        // A sorted copy, so comparing it with set() ignores order. With no topics key, the empty
        // default gives an empty set.
        return new TreeSet<>(app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .getStringSet("topics", new HashSet<String>()));
    }

    private static Set<String> set(String... topics) {
        return new TreeSet<>(Arrays.asList(topics));
    }

    /** Plays the push server: hands a message sent to a topic to the messaging service. */
    private void push(String topic, String title, String body, String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/" + topic);
        if (title != null) {
            bundle.putString("gcm.notification.title", title);
        }
        bundle.putString("gcm.notification.body", body);
        // Extra data comes as key, value pairs; an odd count throws on the last key.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        Robolectric.buildService(EfunFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
    }

    /** Title and text of each notification shown. */
    private List<String> shown() {
        List<String> list = new java.util.ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Each entry reads title|text, for example Gift|Your gift is ready.
            list.add(n.extras.getString(Notification.EXTRA_TITLE) + "|" + n.extras.getString(Notification.EXTRA_TEXT));
        }
        return list;
    }

    private static class Result implements EfunFirebaseCallback {
        /**
         * Calls append to this string, so one success reads success and a result never called
         * reads empty.
         */
        String value = "";

        public void onSuccess() {
            value += "success";
        }

        public void onFailure() {
            value += "failure";
        }
    }

    @Test
    public void anotherUsersLoginEndsTheFirstOnesTopicsAndARolesGuildComesBack() {
        manager.efunLogin(app, "1001", "google");
        manager.efunLoginRole(app, "1001", "s1", "r1");
        // Turns the guild state on with no callback. The guild topic is built from server s1 and
        // guild g7; the role is left out.
        manager.efunGuildResetState(app, "1001", "s1", "r1", "g7", true, true, null);
        manager.efunGroupJoin(app, "1001", "s1", "r1", "world");
        assertEquals(set("demogame", LANG_TOPIC, "efun_demogame_user_1001", "efun_demogame_guild_s1_g7", "world_en_us"), topics());

        // The group's topic moves with the language.
        EfunDatabase.saveSimpleInfo(app, "Efun.db", "efunLanguage", "zh_CH");
        manager.efunChangeLanguage(app, "1001");
        // Only the language part changes: efun_demogame_en_us becomes efun_demogame_zh_ch and
        // world_en_us becomes world_zh_ch. The user and guild topics stay.
        assertEquals(set("demogame", "efun_demogame_zh_ch", "efun_demogame_user_1001", "efun_demogame_guild_s1_g7", "world_zh_ch"), topics());

        // Another user logging in ends the first one's subscriptions; its role's guild comes back at role login.
        manager.efunLogin(app, "1002", "google");
        // The new user keeps the language topic, while 1001's user, guild and group topics are
        // gone.
        assertEquals(set("demogame", "efun_demogame_zh_ch", "efun_demogame_user_1002"), topics());
        manager.efunLogin(app, "1001", "google");
        manager.efunLoginRole(app, "1001", "s1", "r1");
        // The guild state was kept for 1001's role s1/r1, so role login brings the topic back
        // without another reset call.
        assertTrue(topics().contains("efun_demogame_guild_s1_g7"));

        manager.efunLogout(app);
        // Logout drops the language topic as well.
        assertEquals(set("demogame"), topics());
    }

    @Test
    public void aPushIsShownOnlyWhenItIsForThisDevice() {
        manager.efunLogin(app, "2001", "google");
        push("efun_demogame_user_2001", "Gift", "Your gift is ready");
        push("efun_demogame_user_2002", "Other", "For another user");
        push("guild_g9_en_us", "Group", "A group not joined");
        // Of three pushes, only the one sent to this user's topic shows. Pushes to another user's
        // topic and to an unjoined group are not shown.
        assertEquals(Arrays.asList("Gift|Your gift is ready"), shown());

        // An empty title falls back to the app's label; efun_not_show_message keeps it from showing.
        push(LANG_TOPIC, null, "Maintenance tonight");
        push("demogame", "Silent", "Not shown", "efun_not_show_message", "1");
        // The language-topic push shows with app_name as its title. The demogame push with
        // efun_not_show_message set to 1 adds nothing.
        assertEquals(Arrays.asList("Gift|Your gift is ready", app.getString(com.talnora.semt.R.string.app_name) + "|Maintenance tonight"), shown());
    }

    @Test
    public void aLocalPushFiresUnlessDestroyedAndComesBackAtAppStart() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        manager.efunLocalNoticeSendMessage(app, new EfunLocalPushEntity.BuilderDelayedPush("energy")
                .setTitle("Energy").setMessage("Your energy is full").setDelay(3600000).build());
        EfunLocalPushEntity gone = new EfunLocalPushEntity.BuilderDelayedPush("gone")
                .setTitle("Gone").setMessage("Destroyed").setDelay(60000).build();
        manager.efunLocalNoticeSendMessage(app, gone);
        // Check reports a scheduled push by its key: true after sending, false once it is removed.
        assertTrue(manager.efunLocalNoticeCheckByKey(app, gone));
        manager.efunLocalNoticeRemoveByKey(app, gone);
        assertFalse(manager.efunLocalNoticeCheckByKey(app, gone));
        // Two pushes were sent and one removed, so one alarm is left.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // The app is started again after its alarms were lost: the push is scheduled again.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        manager.onCreate(app, null);
        Robo.idle(10);
        alarm = alarms.peekNextScheduledAlarm();
        // onCreate scheduled the push again from what was kept, and the removed push stays gone:
        // still one alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());

        alarm.operation.send();
        Robo.idle(10);
        assertEquals(Arrays.asList("Energy|Your energy is full"), shown());
    }

    @Test
    public void theNoticeSwitchIsKeptPerUser() {
        manager.efunLogin(app, "3001", "google");
        Result result = new Result();
        // Turning user 3001's notice off succeeds and drops the language topic.
        manager.efunNoticeResetState(app, "3001", false, result);
        assertEquals("success", result.value);
        assertFalse(manager.efunNoticeGetState(app));
        assertFalse(topics().contains(LANG_TOPIC));

        manager.efunLogin(app, "3002", "google");
        // The switch is kept per user. 3002 never turned it off, so it reads on and the language
        // topic is back.
        assertTrue(manager.efunNoticeGetState(app));
        assertTrue(topics().contains(LANG_TOPIC));
        manager.efunLogin(app, "3001", "google");
        // 3001's off state survived the other user's login.
        assertFalse(manager.efunNoticeGetState(app));
        assertFalse(topics().contains(LANG_TOPIC));
    }

    @Test
    public void theGuildNoticeStateIsKeptPerRole() {
        manager.efunLogin(app, "4001", "google");
        // efunGuildInit returns false until the role has logged in.
        assertFalse(manager.efunGuildInit(app, "4001", "s1", "r1", "g1"));
        manager.efunLoginRole(app, "4001", "s1", "r1");
        assertTrue(manager.efunGuildInit(app, "4001", "s1", "r1", "g1"));
        assertTrue(manager.efunGuildGetState(app, "4001", "s1", "r1", "g1"));

        Result result = new Result();
        manager.efunGuildResetState(app, "4001", "s1", "r1", "g1", true, false, result);
        assertEquals("success", result.value);
        assertFalse(manager.efunGuildGetState(app, "4001", "s1", "r1", "g1"));
        // The state is kept per role: r1 is off while r2, on the same server and guild, still
        // reads on.
        assertTrue(manager.efunGuildGetState(app, "4001", "s1", "r2", "g1"));
        // Turning the state off removes the guild topic; the reset with true, true below adds it
        // back.
        assertFalse(topics().contains("efun_demogame_guild_s1_g1"));
        manager.efunGuildResetState(app, "4001", "s1", "r1", "g1", true, true, result);
        assertTrue(topics().contains("efun_demogame_guild_s1_g1"));
    }

    @Test
    public void aTopicFirebaseRefusesChangesNothing() {
        manager.efunLogin(app, "5001", "google");
        // Firebase refuses a group name with a space, so no group topic appears.
        manager.efunGroupJoin(app, "5001", "s1", "r1", "bad name");
        manager.efunLoginRole(app, "5001", "s1", "r1");
        Set<String> before = topics();
        Result result = new Result();
        manager.efunGuildResetState(app, "5001", "s1", "r1", "g/1", true, true, result);
        // Guild id g/1 makes an invalid topic: the callback gets failure and the topic set stays
        // unchanged.
        assertEquals("failure", result.value);
        assertEquals(before, topics());
        assertEquals(set("demogame", LANG_TOPIC, "efun_demogame_user_5001"), before);
    }
}
