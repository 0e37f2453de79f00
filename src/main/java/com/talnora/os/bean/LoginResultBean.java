/*
 * Login reply fields held as plain properties. userId and timestamp are primitive longs, so an
 * unset value reads as 0 rather than null; the other fields are Strings and read as null until
 * set.
 */
package com.talnora.os.bean;

/**
 * 登录结果
 */
public class LoginResultBean {
    private String code;
    private String message;
    private String sign;
    private long timestamp;
    /**
     * This is a long, unlike the String userId in EfunDataCenter and EfunLocalPushEntity, so it
     * needs String.valueOf or similar before it can fill those fields.
     */
    private long userId;
    private String event;
    private String thirdPlateId;
    private String loginType;
    private String emailMsn;
    private String region;
    private String status;
    private String userIconUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public void setThirdPlateId(String thirdPlateId) {
        this.thirdPlateId = thirdPlateId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getEmailMsn() {
        return emailMsn;
    }

    public String getRegion() {
        return region;
    }

    public String getStatus() {
        return status;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }
}
