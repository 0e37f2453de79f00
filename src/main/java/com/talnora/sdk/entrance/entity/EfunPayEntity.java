/*
 * Holds every input of one payment request: the pay route, the user and role identifiers, the
 * product being bought, a VIP level, a remark, a payFrom value and the callback for the result.
 * All eleven values arrive through one constructor, are stored in final fields and are read back
 * unchanged by plain getters.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.sdk.entrance.constant.EfunPayType;

public class EfunPayEntity {
    private final EfunPayType payType;
    private final String userId;
    private final String serverCode;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String remark;
    private final String productId;
    private final String vipLevel;
    private final String payFrom;
    private final EfunPayCallBack payCallBack;

    /**
     * The parameter order puts remark before productId and vipLevel, and nine of the eleven
     * parameters are Strings, so a call that swaps two of them compiles and silently stores the
     * wrong values; nothing here validates or rejects null.
     */
    public EfunPayEntity(EfunPayType payType, String userId, String serverCode, String roleId, String roleName, String roleLevel,
                         String remark, String productId, String vipLevel, String payFrom, EfunPayCallBack payCallBack) {
        this.payType = payType;
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
        this.productId = productId;
        this.vipLevel = vipLevel;
        this.payFrom = payFrom;
        this.payCallBack = payCallBack;
    }

    public EfunPayType getPayType() {
        return payType;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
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

    public String getRemark() {
        return remark;
    }

    public String getProductId() {
        return productId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public EfunPayCallBack getPayCallBack() {
        return payCallBack;
    }
}
