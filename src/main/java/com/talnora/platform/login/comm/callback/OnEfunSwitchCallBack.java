/*
 * Receives the switch result when fetching finishes. The bean inside is null if the fetch failed.
 */
package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.SwitchParameters;

/**
 * 开关配置获取结束的回调
 */
public interface OnEfunSwitchCallBack {
    void switchCallBack(SwitchParameters switchParameters);
}
