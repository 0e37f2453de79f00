package com.talnora.core.callback;

import android.os.Bundle;

/**
 * Result of a payment. The bundle carries the order id under "efunOrderId".
 */
public interface EfunPayCallBack extends EfunCallBack {

	void onPaySuccess(Bundle bundle);

	void onPayFailure(Bundle bundle);
}
