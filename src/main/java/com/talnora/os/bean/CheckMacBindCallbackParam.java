/*
 * Plain holder for the result of the device-account bind check: a bound flag that defaults to
 * false and the bound user name, which is null until set.
 */
package com.talnora.os.bean;

/**
 * 设备(Mac)帐号是否已绑定，及绑定的用户名
 */
public class CheckMacBindCallbackParam {
    private boolean hasBound;
    private String userName;

    public boolean isHasBound() {
        return hasBound;
    }

    public void setHasBound(boolean hasBound) {
        this.hasBound = hasBound;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
