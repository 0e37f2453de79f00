package com.talnora.os.callback;

/**
 * RequestManager各请求的界面回调
 */
public interface EfunUiRequestCallback {
}
