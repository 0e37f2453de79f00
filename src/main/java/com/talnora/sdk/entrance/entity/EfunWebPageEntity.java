package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunWebviewCallback;

public class EfunWebPageEntity {
    /**
     * The page's path on the SDK's web server (efunDynamicPreferredUrl).
     */
    private final String pagePath;
    private final EfunWebviewCallback callback;

    private EfunWebPageEntity(String pagePath, EfunWebviewCallback callback) {
        this.pagePath = pagePath;
        this.callback = callback;
    }

    /** The announcement (notice) shown before the first login. */
    public static EfunWebPageEntity getAnnounceEntity(EfunWebviewCallback callback) {
        return new EfunWebPageEntity("announce.shtml", callback);
    }

    /** The ads wall shown after a login. */
    public static EfunWebPageEntity getAdsWallEntity(EfunWebviewCallback callback) {
        return new EfunWebPageEntity("adsWall.shtml", callback);
    }

    public String getPagePath() {
        return pagePath;
    }

    public EfunWebviewCallback getCallback() {
        return callback;
    }
}
