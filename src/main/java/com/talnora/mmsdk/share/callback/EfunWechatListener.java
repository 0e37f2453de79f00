package com.talnora.mmsdk.share.callback;

/**
 * Result of a WeChat share, reported by WXEntryActivity (or at once when the share can't start).
 */
public interface EfunWechatListener {

    void shareOnSuccess();

    void shareOnFailure();
}
