/*
 * Stand-in for the ads library's event bean (the library can't be had here): it holds what an
 * event carries.
 */
package com.talnora.ads.bean;

public class EfunEventEntity<T> {
    private final String userId;
    private final String sign;
    private final String eventName;
    private final String eventType;
    private final T data;

    public EfunEventEntity(String userId, String sign, String eventName, String eventType, T data) {
        this.userId = userId;
        this.sign = sign;
        this.eventName = eventName;
        this.eventType = eventType;
        this.data = data;
    }

    @Override
    public String toString() {
        return eventName + "{userId=" + userId + ", sign=" + sign + ", type=" + eventType + ", data=" + data + "}";
    }
}
