/* Stand-in for Google Play Billing (com.android.billingclient.api, the SkuDetails API): a billing
 * service that is not rebuilt here. It connects and finds the product, and every purchase flow ends
 * unpaid (the user cancels) unless a test has called StandIn.setPurchaseResult. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds here and onBillingServiceDisconnected is never called, unlike the
        // library, which binds to the Play Store service and can fail or drop.
        StandIn.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /** Finds every product asked for. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) details.add(new SkuDetails(sku));
        StandIn.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /** Launches the flow; its end reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int result = StandIn.takePurchaseResult();
        List<Purchase> purchases = result == BillingResponseCode.OK || result == BillingResponseCode.ITEM_ALREADY_OWNED
                ? Collections.singletonList(new Purchase()) : null;
        StandIn.post(() -> listener.onPurchasesUpdated(new BillingResult(result), purchases));
        // Activity and params are ignored and the return is always OK; the library shows the
        // purchase screen and can return an error at once.
        return new BillingResult(BillingResponseCode.OK);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The library's build rejects a missing listener or a missing enablePendingPurchases call;
         * this one accepts both.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
