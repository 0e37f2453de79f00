/*
 * One guild push request for a role. User, server and role identify the role; the guild id and
 * guildState say which guild it is in. The callback is told whether the change took effect.
 * Builder returns its single instance.
 */
package com.talnora.google.guildpush;

import com.talnora.google.base.EfunFirebaseCallback;

/**
 * 公会推送数据
 */
public class EfunGuildEntity {

    /**
     * userId, serverCode and roleId are joined with "_" into the role key. EfunGuildImpl stores
     * the role's guild and notice state under that key.
     */
    private String userId;
    private String roleId;
    private String serverCode;
    private String guildId;
    /**
     * false means the role is in no guild: the stored guild id is removed and no guild topic is
     * followed.
     */
    private boolean guildState;
    /**
     * May be null, in which case the outcome is not reported.
     */
    private EfunFirebaseCallback callback;

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getGuildId() {
        return guildId;
    }

    /** Whether the role is in the guild. */
    public boolean isGuildState() {
        return guildState;
    }

    public EfunFirebaseCallback getCallback() {
        return callback;
    }

    public static class Builder {
        /**
         * build returns this one instance, so setters called after build still change it.
         */
        private final EfunGuildEntity entity = new EfunGuildEntity();

        public Builder setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public Builder setRoleId(String roleId) {
            entity.roleId = roleId;
            return this;
        }

        public Builder setServerCode(String serverCode) {
            entity.serverCode = serverCode;
            return this;
        }

        public Builder setGuildId(String guildId) {
            entity.guildId = guildId;
            return this;
        }

        public Builder setGuildState(boolean guildState) {
            entity.guildState = guildState;
            return this;
        }

        public Builder setCallback(EfunFirebaseCallback callback) {
            entity.callback = callback;
            return this;
        }

        public EfunGuildEntity build() {
            return entity;
        }
    }
}
