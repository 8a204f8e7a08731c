/* Stand-in for Google Play Billing (com.android.billingclient.api, the SkuDetails API): a billing
 * service that is not rebuilt here. It connects and finds the product, and every purchase flow ends
 * unpaid (the user cancels) unless a test has called StandIn.setPurchaseResult. */
package com.android.billingclient.api;

/**
 * Holds no token, products or state, unlike the library's Purchase.
 */
public class Purchase {
    Purchase() {}
}
