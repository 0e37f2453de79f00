/*
 * Starts the VK SDK when the app process starts, but only if the integer resource com_vk_sdk_AppId
 * is set to a nonzero value.
 */
package com.talnora.os;

import android.app.Application;

import com.talnora.os.utils.EfunHelper;
import com.talnora.vk.sdk.entrance.VkManager;

public class VkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (EfunHelper.getIntResByName(this, "com_vk_sdk_AppId").intValue() == 0) {
            //如果没有配置vk_id的值则不进行vk初始化
            return;
        }
        VkManager.getInstance().vkInit(this);
    }
}
