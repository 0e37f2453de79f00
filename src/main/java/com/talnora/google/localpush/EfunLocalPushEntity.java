/*
 * Holds one local push and its owner. The only way to fill it is BuilderDelayedPush, which turns a
 * relative delay into the absolute wall-clock time that EfunLocalPushImpl stores and sets alarms
 * for.
 */
package com.talnora.google.localpush;

/**
 * 本地推送：key、标题、内容、触发时间（毫秒），以及所属角色
 */
public class EfunLocalPushEntity {

    private String key;
    private String title;
    private String message;
    /**
     * Absolute time in epoch milliseconds, fixed when build() runs.
     */
    private long time;
    private String userId;
    private String roleId;
    private String serverCode;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    /** A push shown delay milliseconds after build(). */
    public static class BuilderDelayedPush {
        /**
         * Each builder owns exactly one entity, and build() hands out this same object, so setters
         * called after build() change an entity that was already returned.
         */
        private final EfunLocalPushEntity entity = new EfunLocalPushEntity();
        private long delay;

        public BuilderDelayedPush(String key) {
            entity.key = key;
        }

        public BuilderDelayedPush setTitle(String title) {
            entity.title = title;
            return this;
        }

        public BuilderDelayedPush setMessage(String message) {
            entity.message = message;
            return this;
        }

        public BuilderDelayedPush setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public BuilderDelayedPush setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public BuilderDelayedPush setRoleId(String roleId) {
            entity.roleId = roleId;
            return this;
        }

        public BuilderDelayedPush setServerCode(String serverCode) {
            entity.serverCode = serverCode;
            return this;
        }

        public EfunLocalPushEntity build() {
            // For example, now 1,000,000 with delay 60,000 gives 1,060,000; if setDelay was never
            // called the delay is 0, so the push is due at once.
            entity.time = System.currentTimeMillis() + delay;
            return entity;
        }
    }
}
