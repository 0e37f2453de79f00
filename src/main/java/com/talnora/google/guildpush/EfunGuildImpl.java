/*
 * Stores, per role, the guild id under "guild_<role>" and the notice switch under
 * "guild_state_<role>", and records the current role under "guild_role". loginIn makes a role
 * current and follows its guild if a guild is stored and its notice is not off.
 * setGuildNoticeState saves both values but moves the follow only for the current role. loginOut
 * unfollows and clears the current role.
 */
package com.talnora.google.guildpush;

import android.content.Context;

import com.talnora.google.base.EfunFirebaseStore;

/**
 * 公会推送：每个角色保存所在公会和公会通知开关（默认开启）；当前角色在公会且开关开启时关注公会topic
 * （efun_<gameCode>_guild_<serverCode>_<guildId>）
 */
public class EfunGuildImpl {

    private static final String KEY = "guild";
    private static final String ROLE = "guild_role";

    private static String role(EfunGuildEntity entity) {
        // For example, user 7, server s1 and role 99 give "7_s1_99".
        return entity.getUserId() + "_" + entity.getServerCode() + "_" + entity.getRoleId();
    }

    private static String topic(Context context, String serverCode, String guildId) {
        // For example, server s1 and guild 12 under game code g give "efun_g_guild_s1_12".
        return EfunFirebaseStore.topicName(context, "guild_" + serverCode + "_" + guildId);
    }

    /** Role login: the role becomes current, and its guild is followed if its notice is on. */
    public void loginIn(Context context, EfunGuildEntity entity) {
        String role = role(entity);
        EfunFirebaseStore.put(context, ROLE, role);
        // An unset guild reads as "", meaning the role is in no guild.
        String guildId = EfunFirebaseStore.get(context, KEY + "_" + role);
        // Following null also unsubscribes whatever guild topic the previous role followed, so
        // switching roles drops the old guild.
        EfunFirebaseStore.follow(context, KEY, "".equals(guildId) || !getGuildNoticeState(context, entity)
                ? null : topic(context, entity.getServerCode(), guildId));
    }

    public void loginOut(Context context, EfunGuildEntity entity) {
        EfunFirebaseStore.follow(context, KEY, null);
        // Clearing the role makes hasInit false. Until the next loginIn, setGuildNoticeState only
        // stores values and does not touch topics.
        EfunFirebaseStore.put(context, ROLE, null);
    }

    /** Whether a role has logged in since the last logout. */
    public boolean hasInit(Context context) {
        return !"".equals(EfunFirebaseStore.get(context, ROLE));
    }

    public boolean getGuildNoticeState(Context context, EfunGuildEntity entity) {
        // Only "0" means off, so a role that never set its switch is on.
        return !"0".equals(EfunFirebaseStore.get(context, KEY + "_state_" + role(entity)));
    }

    /** Keeps the role's guild (when guildState) and notice state; follows the guild if the role is current. */
    public void setGuildNoticeState(Context context, EfunGuildEntity entity, boolean state) {
        String role = role(entity);
        // The follow moves only when this role is the current one. For any other role, ok is true
        // and only the stored values change.
        boolean ok = !role.equals(EfunFirebaseStore.get(context, ROLE)) || EfunFirebaseStore.follow(context, KEY,
                entity.isGuildState() && state ? topic(context, entity.getServerCode(), entity.getGuildId()) : null);
        // Values are stored only on success, so when Firebase refuses, the saved state still
        // matches the followed topic.
        if (ok) {
            EfunFirebaseStore.put(context, KEY + "_state_" + role, state ? "1" : "0");
            // null removes the guild id, so after leaving a guild the next loginIn follows no
            // guild topic.
            EfunFirebaseStore.put(context, KEY + "_" + role, entity.isGuildState() ? entity.getGuildId() : null);
        }
        if (entity.getCallback() != null) {
            if (ok) {
                entity.getCallback().onSuccess();
            } else {
                entity.getCallback().onFailure();
            }
        }
    }
}
