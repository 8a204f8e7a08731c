/* Stand-in for Google Play Billing (com.android.billingclient.api, the SkuDetails API): a billing
 * service that is not rebuilt here. It connects and finds the product, and every purchase flow ends
 * unpaid (the user cancels) unless a test has called StandIn.setPurchaseResult. */
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

/** Not part of the library: the stand-in's switch, for tests only. */
public final class StandIn {
    private static int purchaseResult = BillingClient.BillingResponseCode.USER_CANCELED;

    private StandIn() {}

    /** Sets how the next purchase flow ends; after it, flows end unpaid again. */
    public static void setPurchaseResult(int responseCode) {
        purchaseResult = responseCode;
    }

    static int takePurchaseResult() {
        int result = purchaseResult;
        purchaseResult = BillingClient.BillingResponseCode.USER_CANCELED;
        return result;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
