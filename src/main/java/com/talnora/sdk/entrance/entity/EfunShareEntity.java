/*
 * Bundles one share request: the target network, link, description, a local picture path, bitmaps,
 * a WeChat share type and the callback for the result. The first seven values are fixed at
 * construction, while templateId, shareCaption and shareContent start from the constructor's
 * arguments and can be replaced afterwards through setters, so an entity can still be adjusted
 * after it is built and before it is used.
 */
package com.talnora.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.talnora.interfaces.feature.share.util.EfunWechatShare;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;

/**
 * What to share and where; built by the share factories of com.talnora.interfaces.feature.share.util.
 */
public class EfunShareEntity {
    private final EfunShareType shareType;
    private final String shareLinkUrl;
    private final String shareDescription;
    private final String sharePicPath;
    /**
     * The array is stored and returned by reference, not copied, so edits made by the caller or by
     * anyone reading getShareBitmaps are seen by both.
     */
    private final Bitmap[] shareBitmaps;
    private final EfunWechatShare.WxShareType wxShareType;
    private final EfunShareCallback shareCallback;
    /**
     * Not final, unlike the fields above; setTemplateId can replace it after construction, and
     * shareCaption and shareContent work the same way.
     */
    private String templateId;
    private String shareCaption;
    private String shareContent;

    public EfunShareEntity(EfunShareType shareType, String shareLinkUrl, String shareDescription, String sharePicPath,
                           Bitmap[] shareBitmaps, EfunWechatShare.WxShareType wxShareType, EfunShareCallback shareCallback,
                           boolean isKorea, String templateId, String shareCaption, String shareContent, String shareImageUrl) {
        this.shareType = shareType;
        this.shareLinkUrl = shareLinkUrl;
        this.shareDescription = shareDescription;
        this.sharePicPath = sharePicPath;
        this.shareBitmaps = shareBitmaps;
        this.wxShareType = wxShareType;
        this.shareCallback = shareCallback;
        this.templateId = templateId;
        this.shareCaption = shareCaption;
        this.shareContent = shareContent;
    }

    public EfunShareType getShareType() {
        return shareType;
    }

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getSharePicPath() {
        return sharePicPath;
    }

    public Bitmap[] getShareBitmaps() {
        return shareBitmaps;
    }

    public EfunWechatShare.WxShareType getWxShareType() {
        return wxShareType;
    }

    public EfunShareCallback getShareCallback() {
        return shareCallback;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Overwrites the value given to the constructor with no check, so passing null clears it.
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getShareCaption() {
        return shareCaption;
    }

    public void setShareCaption(String shareCaption) {
        this.shareCaption = shareCaption;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
