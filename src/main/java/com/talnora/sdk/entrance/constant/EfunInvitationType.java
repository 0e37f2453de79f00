/*
 * Lists the invitation channels an EfunInvitationEntity can carry as its invitationType.
 */
package com.talnora.sdk.entrance.constant;

public enum EfunInvitationType {
    EFUN_INVITE_FACEBOOK, EFUN_INVITE_KAKAO, EFUN_INVITE_VK
}
