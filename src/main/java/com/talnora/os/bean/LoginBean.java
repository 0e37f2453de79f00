/*
 * Sorting a list of these with Collections.sort puts smaller order values first.
 */
package com.talnora.os.bean;

/**
 * 登录方式及其显示顺序，按order从小到大排序
 */
public class LoginBean implements Comparable<LoginBean> {
    private String loginType;
    private Integer order;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    @Override
    public int compareTo(LoginBean another) {
        // Both orders must be non-null, or Integer.compareTo throws NullPointerException.
        return order.compareTo(another.order);
    }
}
