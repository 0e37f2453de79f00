/*
 * Pay callback that also receives a PayConfig.
 */
package com.talnora.wechat.callback;

import com.talnora.wechat.bean.PayConfig;
import com.talnora.wxpay.callback.listener.EfunWxPayCallback;

public interface EfunWxPayParamCallback extends EfunWxPayCallback {
    void wxPayParamCallback(PayConfig config);
}
