/*
 * Plain mutable holder of a result code and message together with the account's bound email and
 * phone. Every field is a String and stays null until its setter runs.
 */
package com.talnora.os.bean;

/**
 * 用户绑定信息(邮箱、手机)
 */
public class LoadUserMsgParam {
    private String code;
    private String message;
    private String email;
    private String phone;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
