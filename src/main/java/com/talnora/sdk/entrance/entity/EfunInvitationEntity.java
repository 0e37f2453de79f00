/*
 * Packages a query for friends: which channel, at most how many friends, which page, and the
 * callback that receives the result. The constructor is private, so getFriendsEntity is the only
 * way to create one, and it copies its four arguments straight into final fields without checking
 * them.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunInviteCallBack;
import com.talnora.sdk.entrance.constant.EfunInvitationType;

public class EfunInvitationEntity {
    private final EfunInvitationType invitationType;
    /**
     * Kept exactly as passed; zero or a negative limit is not rejected here.
     */
    private final int countLimit;
    /**
     * Per the factory's comment, empty asks for the first page; the value is stored as given, null
     * included.
     */
    private final String pageUrl;
    private final EfunInviteCallBack inviteCallBack;

    private EfunInvitationEntity(EfunInvitationType invitationType, int countLimit, String pageUrl, EfunInviteCallBack inviteCallBack) {
        this.invitationType = invitationType;
        this.countLimit = countLimit;
        this.pageUrl = pageUrl;
        this.inviteCallBack = inviteCallBack;
    }

    /**
     * Asks for the friends who play the game: at most countLimit of them, from the page that
     * pageUrl names (empty for the first page).
     */
    public static EfunInvitationEntity getFriendsEntity(EfunInvitationType invitationType, int countLimit, String pageUrl,
                                                        EfunInviteCallBack inviteCallBack) {
        return new EfunInvitationEntity(invitationType, countLimit, pageUrl, inviteCallBack);
    }

    public EfunInvitationType getInvitationType() {
        return invitationType;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public EfunInviteCallBack getInviteCallBack() {
        return inviteCallBack;
    }
}
