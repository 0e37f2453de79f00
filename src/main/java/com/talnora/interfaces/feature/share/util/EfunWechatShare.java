/*
 * Builds a WeChat image share entity: the single bitmap is wrapped in a one-element array, and the
 * target scene goes in the sixth argument.
 */
package com.talnora.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

public class EfunWechatShare {

    /**
     * Where the share goes, as EfunWxConstant.EfunWxShareType names it: a chat, the moments, the favourites.
     */
    public enum WxShareType {
        WxFriend, WxFriendCircle, WxFavorite
    }

    public static EfunShareEntity getWechatImageShareEntity(Bitmap bitmap, WxShareType wxShareType, EfunShareCallback callback) {
        // A null bitmap still gives an array of length one that holds null.
        return new EfunShareEntity(EfunShareType.EFUN_SHARE_WECHAT, null, null, null, new Bitmap[]{bitmap}, wxShareType, callback, false, null, null, null, null);
    }
}
