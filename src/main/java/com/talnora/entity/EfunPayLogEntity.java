/*
 * A mutable holder for one pay event. Callers fill it through the setters. Only remark can be read
 * back here.
 */
package com.talnora.entity;

import java.util.Map;

/**
 * The data of a Google Play pay event (EfunGooglePayEventEntity).
 */
public class EfunPayLogEntity {
    private String description;
    private String status;
    private String productId;
    private String roleId;
    private String roleName;
    private String serverCode;
    private String orderId;
    /**
     * Extra key-value data for the event. setRemark stores the reference without copying, so later
     * changes to the caller's map show through getRemark.
     */
    private Map<String, Object> remark;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the same map instance that was passed to setRemark, or null until setRemark has been
     * called.
     */
    public Map<String, Object> getRemark() {
        return remark;
    }

    public void setRemark(Map<String, Object> remark) {
        this.remark = remark;
    }
}
