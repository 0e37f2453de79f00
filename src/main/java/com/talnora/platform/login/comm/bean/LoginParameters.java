/*
 * Holds a login result that is handed to the game: result code, message, account details, status,
 * sign, third-party id, user id, icon URL and timestamp. EfunSDK.efunLogin reads getCode and
 * getUserId to decide whether to log the user in to push, then passes the whole object on to the
 * game's listener.
 */
package com.talnora.platform.login.comm.bean;

/**
 * 登录结果，交给游戏方
 */
public class LoginParameters {
    /**
     * EfunSDK compares this with "1000" and "1006". Only those two codes start the push login.
     */
    private String code;
    private String message;
    private String emailMsn;
    private String loginType;
    private String region;
    private String status;
    private String sign;
    private String thirdPlateId;
    /**
     * Primitive field, so an unset user id reads as 0 rather than null.
     */
    private long userId;
    private String userIconUrl;
    /**
     * Also a primitive, so it defaults to 0 when never set.
     */
    private long timestamp;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEmailMsn(String emailMsn) {
        this.emailMsn = emailMsn;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public void setThirdPlateId(String thirdPlateId) {
        this.thirdPlateId = thirdPlateId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
