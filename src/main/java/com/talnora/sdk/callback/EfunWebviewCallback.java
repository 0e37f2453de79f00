package com.talnora.sdk.callback;

/**
 * Called once the page is closed, or when it could not be shown at all.
 */
public interface EfunWebviewCallback {
    void onFinish();
}
