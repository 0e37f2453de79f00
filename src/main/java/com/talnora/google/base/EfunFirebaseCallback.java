/*
 * EfunGroupswitchImpl and EfunGuildImpl call one of these methods after each change; onFailure
 * means Firebase refused the topic change.
 */
package com.talnora.google.base;

/**
 * 推送设置结果回调
 */
public interface EfunFirebaseCallback {

    void onSuccess();

    void onFailure();
}
