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
    private Map<String, Object> remark;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Map<String, Object> getRemark() {
        return remark;
    }

    public void setRemark(Map<String, Object> remark) {
        this.remark = remark;
    }
}
