/*
 * Stand-in for the VK sign-in wrapper (the VK service can't be had here). It shows no login
 * screen: the account signed in on this device is the static "account", and a login answers at
 * once with a stable user id for it.
 */
package com.talnora.vk.sdk.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnora.vk.sdk.callback.VkLoginCallback;

public class VkManager {
    /** The VK account signed in on this device. */
    public static String account = "player";

    private static VkManager instance;

    public static VkManager getInstance() {
        if (instance == null) {
            instance = new VkManager();
        }
        return instance;
    }

    public void vkInit(Context context) {
    }

    public void vkLogin(Activity activity, VkLoginCallback callback) {
        callback.loginCallback("" + (("vk:" + account).hashCode() & 0x7fffffff));
    }

    public boolean vkOnActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void vkLoginOut() {
    }
}
