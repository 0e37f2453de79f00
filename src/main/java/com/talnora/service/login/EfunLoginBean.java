package com.talnora.service.login;

/**
 * The account server's answer to register, login and thirdLogin: code "1000" is success ("1006" a
 * third-party account just made), anything else a failure told by message.
 */
public class EfunLoginBean {
    private String code;
    private String message;
    private long userid;
    private String sign;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getUserid() {
        return userid;
    }

    public String getSign() {
        return sign;
    }
}
