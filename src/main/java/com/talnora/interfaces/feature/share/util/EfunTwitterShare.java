/*
 * Builds a Twitter share entity. The method takes localPicPath before desc but passes desc before
 * it, in the same order EfunLineShare uses.
 */
package com.talnora.interfaces.feature.share.util;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

public class EfunTwitterShare {

    public static EfunShareEntity getTwitterShareEntity(String linkUrl, String localPicPath, String desc, EfunShareCallback callback) {
        return new EfunShareEntity(EfunShareType.EFUN_SHARE_TWITTER, linkUrl, desc, localPicPath, null, null, callback, false, null, null, null, null);
    }
}
