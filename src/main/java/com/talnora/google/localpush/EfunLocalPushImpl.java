/*
 * Stores each local push as a JSON record (title, message, absolute time and owning role) in
 * SharedPreferences and keeps AlarmManager alarms in step with the logged-in role. loginIn and
 * loginOut unschedule the old role's alarms before they change the stored role. push saves one
 * record and sets its alarm. When that alarm fires, EfunLocalReceiver calls fire, which checks the
 * record and the role again before showing the push through EfunMessageParse. Every write uses
 * commit, so a record is on disk before its alarm is set or the receiver reads it.
 */
package com.talnora.google.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.message.EfunMessageParse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 本地推送：保存在Efun_LocalPush_DB（"push_"+key），到时由AlarmManager交给EfunLocalReceiver展示。
 * 推送属于发送时登录的角色，只在该角色登录时排期。
 */
public class EfunLocalPushImpl {

    /**
     * EfunLocalReceiver also matches this action to tell a fired alarm from any other broadcast.
     */
    static final String ACTION_PUSH = "android.intent.push.local";
    private static final String DB_NAME = "Efun_LocalPush_DB";
    private static final String ROLE = "role";
    private static final String PUSH = "push_";

    private static SharedPreferences db(Context context) {
        return context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
    }

    /** Role login: the role's pushes are scheduled, those of the previous role no longer. */
    public void loginIn(Context context, EfunLocalPushEntity entity) {
        // This must run before the role is replaced, because schedule picks records by the stored
        // role. The role string is userId_serverCode_roleId, for example u1_s2_r3.
        schedule(context, false);
        db(context).edit().putString(ROLE, entity.getUserId() + "_" + entity.getServerCode() + "_" + entity.getRoleId()).commit();
        schedule(context, true);
    }

    public void loginOut(Context context, EfunLocalPushEntity entity) {
        schedule(context, false);
        db(context).edit().remove(ROLE).commit();
    }

    /** Keeps the push for the current role and schedules it. */
    public void push(Context context, EfunLocalPushEntity entity) {
        try {
            JSONObject json = new JSONObject();
            json.put("title", entity.getTitle());
            json.put("message", entity.getMessage());
            json.put("time", entity.getTime());
            // A record saved while no role is stored carries an empty role, and it is scheduled or
            // shown only while no role is stored.
            json.put(ROLE, db(context).getString(ROLE, ""));
            db(context).edit().putString(PUSH + entity.getKey(), json.toString()).commit();
            alarm(context, entity.getKey(), entity.getTime());
        } catch (JSONException e) {
            EfunLogUtil.logE("efun", "local push: " + e.getMessage());
        }
    }

    public boolean hasKey(Context context, String key) {
        return db(context).contains(PUSH + key);
    }

    /** Removes the push; cancelAlarm also takes it off the schedule. */
    public void destroyNoticeByKey(Context context, String key, boolean cancelAlarm) {
        db(context).edit().remove(PUSH + key).commit();
        if (cancelAlarm) {
            alarm(context, key, -1);
        }
    }

    /** Schedules (on) or unschedules every push of the current role, e.g. again at app start. */
    void schedule(Context context, boolean on) {
        String role = db(context).getString(ROLE, "");
        for (Map.Entry<String, ?> entry : db(context).getAll().entrySet()) {
            JSONObject json = read(entry.getValue());
            // Only push_ entries whose value parses as JSON and whose role equals the stored role
            // are touched; the role entry itself fails the prefix test.
            if (entry.getKey().startsWith(PUSH) && json != null && role.equals(json.optString(ROLE))) {
                alarm(context, entry.getKey().substring(PUSH.length()), on ? json.optLong("time") : -1);
            }
        }
    }

    /** The alarm went off: shows the push if it is still there and belongs to the current role. */
    void fire(Context context, String key) {
        JSONObject json = read(db(context).getString(PUSH + key, null));
        if (json == null || !db(context).getString(ROLE, "").equals(json.optString(ROLE))) {
            return;
        }
        // The alarm has already fired, so only the record is dropped. Passing remote=false with
        // null data skips EfunMessageParse's topic check.
        destroyNoticeByKey(context, key, false);
        new EfunMessageParse().consumerData(context, false, json.optString("title", null), json.optString("message", null), null);
    }

    private static JSONObject read(Object value) {
        try {
            // Non-string values and malformed JSON both give null, which callers treat as no
            // record.
            return value instanceof String ? new JSONObject((String) value) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Sets the push's alarm for time, or cancels it when time is -1. */
    private static void alarm(Context context, String key, long time) {
        // PendingIntent treats intents that differ only in their data as distinct, so each key
        // gets its own alarm even with request code 0. Setting the alarm again for the same key
        // replaces the earlier one.
        Intent intent = new Intent(context, EfunLocalReceiver.class)
                .setAction(ACTION_PUSH)
                .setData(Uri.fromParts("efunlocalpush", key, null));
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (time == -1) {
            alarmManager.cancel(operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, operation);
        }
    }
}
