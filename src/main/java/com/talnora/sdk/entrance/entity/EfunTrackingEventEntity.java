package com.talnora.sdk.entrance.entity;

import android.os.Bundle;

public class EfunTrackingEventEntity {
    private final String event;
    private final String userId;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String serverCode;
    private final String serverName;
    private final int trackingChannel;

    private EfunTrackingEventEntity(TrackingEventBuilder builder) {
        event = builder.event;
        userId = builder.userId;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLevel = builder.roleLevel;
        serverCode = builder.serverCode;
        serverName = builder.serverName;
        trackingChannel = builder.trackingChannel;
    }

    public String getEvent() {
        return event;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Bits: 0x1 every enabled platform, 0x2 Firebase, 0x4 Facebook, 0x8 AppsFlyer, 0x10 Adjust,
     * 0x20 MAD, 0x40 efun upload.
     */
    public int getTrackingChannel() {
        return trackingChannel;
    }

    /**
     * Extra event values: none, since the builder takes none.
     */
    public Bundle getBundle() {
        return null;
    }

    @Override
    public String toString() {
        return "EfunTrackingEventEntity{event=" + event + ", userId=" + userId + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverCode=" + serverCode + ", serverName=" + serverName
                + ", trackingChannel=" + trackingChannel + "}";
    }

    public static class TrackingEventBuilder {
        private final String event;
        private String userId;
        private String roleId;
        private String roleName;
        private String roleLevel;
        private String serverCode;
        private String serverName;
        private int trackingChannel;

        public TrackingEventBuilder(String event) {
            this.event = event;
        }

        public TrackingEventBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            return this;
        }

        public TrackingEventBuilder setServerInfo(String serverCode, String serverName) {
            this.serverCode = serverCode;
            this.serverName = serverName;
            return this;
        }

        public TrackingEventBuilder setTrackingChannel(int trackingChannel) {
            this.trackingChannel = trackingChannel;
            return this;
        }

        public EfunTrackingEventEntity build() {
            return new EfunTrackingEventEntity(this);
        }
    }
}
