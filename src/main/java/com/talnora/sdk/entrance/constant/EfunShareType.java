/*
 * Lists the share targets an EfunShareEntity records as its shareType.
 */
package com.talnora.sdk.entrance.constant;

public enum EfunShareType {
    EFUN_SHARE_FACEBOOK, EFUN_SHARE_WECHAT, EFUN_SHARE_TWITTER, EFUN_SHARE_LINE, EFUN_SHARE_KAKAO
}
