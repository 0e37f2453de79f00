/*
 * Stand-in for Google Play billing (the Play store can't be had here). A purchase is recorded and
 * answers unpaid: only a test may set paid.
 */
package standin.services;

import android.app.Activity;

public final class PlayBilling {
    /** Whether purchases go through; false unless a test sets it. */
    public static boolean paid;

    private PlayBilling() {
    }

    /** Buys productId for the game's order; true when it was paid. */
    public static boolean purchase(Activity activity, String productId, String orderId) {
        Calls.record("billing purchase " + productId + " for order " + orderId + (paid ? " paid" : " unpaid"));
        return paid;
    }
}
