/*
 * Holds one notice-switch request: the user, whether the switch should be on, and a callback that
 * is told the outcome. Builder hands out its single instance from build.
 */
package com.talnora.google.groupswitch;

import com.talnora.google.base.EfunFirebaseCallback;

/**
 * 通知开关数据
 */
public class EfunGroupswitchEntity {

    private String userId;
    /**
     * true means the language topic should be followed and false means it should be left.
     * EfunGroupswitchImpl stores this as "1" or "0".
     */
    private boolean switchOnOrOff;
    /**
     * May be null, in which case setNoticeState reports nothing.
     */
    private EfunFirebaseCallback callback;

    public String getUserId() {
        return userId;
    }

    public boolean isSwitchOnOrOff() {
        return switchOnOrOff;
    }

    public EfunFirebaseCallback getCallback() {
        return callback;
    }

    public static class Builder {
        /**
         * build returns this one instance, so setters called after build still change it.
         */
        private final EfunGroupswitchEntity entity = new EfunGroupswitchEntity();

        public Builder setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public Builder setSwitchOnOrOff(boolean switchOnOrOff) {
            entity.switchOnOrOff = switchOnOrOff;
            return this;
        }

        public Builder setCallback(EfunFirebaseCallback callback) {
            entity.callback = callback;
            return this;
        }

        public EfunGroupswitchEntity build() {
            return entity;
        }
    }
}
