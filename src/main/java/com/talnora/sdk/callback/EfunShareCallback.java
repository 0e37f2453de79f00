/*
 * Receives a share's outcome. EfunSDK passes an empty bundle in both cases.
 */
package com.talnora.sdk.callback;

import android.os.Bundle;

public interface EfunShareCallback {
    void onShareSuccess(Bundle bundle);

    void onShareFail(Bundle bundle);
}
