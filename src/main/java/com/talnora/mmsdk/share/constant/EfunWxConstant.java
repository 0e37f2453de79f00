package com.talnora.mmsdk.share.constant;

public class EfunWxConstant {

    /**
     * Where a share goes: a chat (WXSceneSession), the timeline (WXSceneTimeline) or the
     * favourites (WXSceneFavorite).
     */
    public enum EfunWxShareType {
        WxFriend, WxFriendCircle, WxFavorite
    }
}
