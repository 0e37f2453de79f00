/*
 * Wraps the EfunLogoutListener for a logout request; it is set once in the constructor and never
 * replaced.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.platform.login.comm.callback.EfunLogoutListener;

public class EfunLogoutEntity {
    private final EfunLogoutListener efunLogoutListener;

    public EfunLogoutEntity(EfunLogoutListener efunLogoutListener) {
        this.efunLogoutListener = efunLogoutListener;
    }

    public EfunLogoutListener getEfunLogoutListener() {
        return efunLogoutListener;
    }
}
