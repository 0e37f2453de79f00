/*
 * Builds a LINE share entity whose link, description and local picture path go second to fourth in
 * the constructor; every other argument stays null or false.
 */
package com.talnora.interfaces.feature.share.util;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

public class EfunLineShare {

    public static EfunShareEntity getLineShareEntity(String linkUrl, String desc, String localPicPath, EfunShareCallback callback) {
        return new EfunShareEntity(EfunShareType.EFUN_SHARE_LINE, linkUrl, desc, localPicPath, null, null, callback, false, null, null, null, null);
    }
}
