/*
 * Carries one binding request: a binding type, a role id paired with its server code, and the
 * callback for the result. Callers fill a Builder step by step and then call build(), which copies
 * the Builder's current values into final fields, so later changes to the Builder don't reach
 * entities already built. Any Builder method left uncalled leaves its field null.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunBindCallback;

public class EfunBindEntity {

    public enum EfunBindingType {
        CHECK_PHONE_BINDING_STATE, BIND_PHONE
    }

    private final EfunBindingType bindType;
    private final String roleId;
    private final String serverCode;
    private final EfunBindCallback callback;

    private EfunBindEntity(Builder builder) {
        bindType = builder.bindType;
        roleId = builder.roleId;
        serverCode = builder.serverCode;
        callback = builder.callback;
    }

    public EfunBindingType getBindType() {
        return bindType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public EfunBindCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private EfunBindingType bindType;
        private String roleId;
        private String serverCode;
        private EfunBindCallback callback;

        public Builder bindType(EfunBindingType bindType) {
            this.bindType = bindType;
            return this;
        }

        /**
         * Sets roleId and serverCode in one call, so a role id is always stored together with the
         * server code it was passed with.
         */
        public Builder roleInfo(String roleId, String serverCode) {
            this.roleId = roleId;
            this.serverCode = serverCode;
            return this;
        }

        public Builder callback(EfunBindCallback callback) {
            this.callback = callback;
            return this;
        }

        public EfunBindEntity build() {
            return new EfunBindEntity(this);
        }
    }
}
