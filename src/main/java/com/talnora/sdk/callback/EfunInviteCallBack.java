package com.talnora.sdk.callback;

import android.os.Bundle;

/**
 * The bundle carries TYPE_STATE (STATE_SUCCESS, STATE_FAILED or STATE_CANCEL) and, on success,
 * TYPE_FRIEND_LIST, TYPE_PAGE_NEXT and TYPE_PAGE_PREVIOUS.
 */
public interface EfunInviteCallBack {
    void onResult(Bundle bundle);
}
