/*
 * Two outcomes: the created account and password, or a verification image.
 */
package com.talnora.os.callback;

import android.graphics.Bitmap;

/**
 * 注册成功，或需要图片验证码
 */
public interface RegisterCallback extends EfunUiRequestCallback {
    void onSuccess(String account, String password);

    void onFail(Bitmap vercodeImg);
}
