/*
 * Stand-in for the VK sign-in callback (see VkManager).
 */
package com.talnora.vk.sdk.callback;

public interface VkLoginCallback {
    void loginCallback(String vkUserId);
}
