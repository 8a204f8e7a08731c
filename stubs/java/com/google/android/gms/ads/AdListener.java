/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, the 19.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    /** @deprecated the 19.x SDK passes a {@link LoadAdError}; by default that call lands here. */
    @Deprecated
    public void onAdFailedToLoad(int errorCode) {}

    public void onAdFailedToLoad(LoadAdError adError) {
        onAdFailedToLoad(adError.getCode());
    }

    public void onAdClosed() {}
}
