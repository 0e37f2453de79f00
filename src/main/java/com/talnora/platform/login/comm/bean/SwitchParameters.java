/*
 * Wraps the parsed login switches for OnEfunSwitchCallBack. EfunSwitchHelper passes a null bean
 * when no switch could be read.
 */
package com.talnora.platform.login.comm.bean;

/**
 * 开关配置结果
 */
public class SwitchParameters {
    private SwitchLoginBean switchLoginBean;

    public SwitchParameters(SwitchLoginBean switchLoginBean) {
        this.switchLoginBean = switchLoginBean;
    }

    public SwitchLoginBean getSwitchLoginBean() {
        return switchLoginBean;
    }
}
