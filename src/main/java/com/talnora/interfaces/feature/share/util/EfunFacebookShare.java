/*
 * Builds Facebook share entities, one from local bitmaps and one from a link with a description.
 */
package com.talnora.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

public class EfunFacebookShare {

    public static EfunShareEntity getFBLocalPicShareEntity(Bitmap[] bitmaps, EfunShareCallback callback) {
        // Only the type, the bitmaps (the fifth argument) and the callback are set; the other
        // arguments are null, with false in the eighth place.
        return new EfunShareEntity(EfunShareType.EFUN_SHARE_FACEBOOK, null, null, null, bitmaps, null, callback, false, null, null, null, null);
    }

    public static EfunShareEntity getFBLinkShareEntity(String linkUrl, String desc, EfunShareCallback callback) {
        return new EfunShareEntity(EfunShareType.EFUN_SHARE_FACEBOOK, linkUrl, desc, null, null, null, callback, false, null, null, null, null);
    }
}
