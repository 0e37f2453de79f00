/*
 * Holds three request values fixed at construction; the class has no setters, so an instance never
 * changes.
 */
package com.talnora.os.bean;

/**
 * 客服页面参数，字段名即请求参数名
 */
public class ContactCsBean {
    private String language;
    private String platform;
    private String type;

    public ContactCsBean(String language, String platform, String type) {
        this.language = language;
        this.platform = platform;
        this.type = type;
    }
}
