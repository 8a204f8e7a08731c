/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, the 19.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /** Delivers count placeholder ads, one callback each; isLoading is false by the last one. */
    public void loadAds(AdRequest request, int count) {
        loading = true;
        LoadAdError error = StandIn.failure();
        if (error != null || count <= 0) {
            StandIn.post(() -> {
                loading = false;
                if (adListener != null) adListener.onAdFailedToLoad(error != null ? error
                        : new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST));
            });
            return;
        }
        // Delivers exactly count ads with no upper bound, one posted callback each; the real
        // loader caps a multiple-ad load at five and may deliver fewer.
        for (int i = 1; i <= count; i++) {
            boolean last = i == count;
            UnifiedNativeAd ad = new UnifiedNativeAd("Placeholder ad " + i);
            StandIn.post(() -> {
                if (last) loading = false;
                if (nativeListener != null) nativeListener.onUnifiedNativeAdLoaded(ad);
            });
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {}

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are ignored here, whereas the real builder applies them to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
