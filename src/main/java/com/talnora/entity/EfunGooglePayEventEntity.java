/*
 * Builds a payment log event for the ads event system. The nested Builder sets the user id and
 * sign, and fills one pay log record with a description, a status and optional order details. The
 * entity's constructor hands these to the base event class under a fixed event name, with null as
 * the fourth argument.
 */
package com.talnora.entity;

import android.content.Context;

import com.talnora.ads.bean.EfunEventEntity;
import com.talnora.core.res.EfunResConfiguration;

import java.util.HashMap;

/**
 *
 * Google Play支付事件的Bean
 */

public class EfunGooglePayEventEntity extends EfunEventEntity<EfunPayLogEntity> {
    private static final String EFUN_GOOGLE_PAY_EVENT_NAME = "EfunGooglePayEvents";

    public static class Builder {
        private String userId;
        private String sign;
        private final EfunPayLogEntity data = new EfunPayLogEntity();

        public Builder(String userId, String sign, String description, String status) {
            this.userId = userId;
            this.sign = sign;
            data.setDescription(description);
            data.setStatus(status);
        }

        /**
         * Takes the user id and login sign from the current configuration, then delegates to the
         * four-argument constructor.
         */
        public Builder(Context context,  String description, String status) {
            this(EfunResConfiguration.getCurrentEfunUserId(context), EfunResConfiguration.getLoginSign(), description, status);
        }

        public Builder setProductId(String productId) {
            this.data.setProductId(productId);
            return this;
        }

        public Builder setRoleId(String roleId) {
            this.data.setRoleId(roleId);
            return this;
        }

        public Builder setRoleName(String roleName) {
            this.data.setRoleName(roleName);
            return this;
        }

        public Builder setServerCode(String serverCode) {
            this.data.setServerCode(serverCode);
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.data.setOrderId(orderId);
            return this;
        }

        /**
         * The remark map is created on the first call only. A repeated key overwrites the earlier
         * value, since it is a plain HashMap put.
         */
        public Builder addRemark(String key, String value) {
            if (this.data.getRemark() == null) {
                this.data.setRemark(new HashMap<String, Object>());
            }
            this.data.getRemark().put(key, value);
            return this;
        }

        public EfunGooglePayEventEntity build() {
            return new EfunGooglePayEventEntity(this);
        }
    }

    public EfunGooglePayEventEntity(Builder builder) {
        // The event name comes from the constant, so every instance built this way shares it.
        super(builder.userId, builder.sign, EFUN_GOOGLE_PAY_EVENT_NAME, null, builder.data);
    }
}
