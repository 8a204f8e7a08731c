/* Stand-in for Google Play Billing (com.android.billingclient.api, the SkuDetails API): a billing
 * service that is not rebuilt here. It connects and finds the product, and every purchase flow ends
 * unpaid (the user cancels) unless a test has called StandIn.setPurchaseResult. */
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
