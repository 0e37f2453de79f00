package com.talnora.wxpay.callback.listener;

/**
 * 作用: efun微信支付监听器接口
 */

public interface EfunWxPayCallback {
    /**
     * 支付成功回调
     *
     * @param payInfo 支付信息
     */
    void onSuccess(String payInfo);

    /**
     * 支付失败回调
     *
     * @param payInfo 支付信息
     */
    void onFail(String payInfo);

}
