/* Stand-in for Facebook Audience Network (com.facebook.ads, the 6.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.facebook.ads;

import android.content.Context;

/** A placeholder ad: a headline, a body and a call to action. */
public class NativeAd implements Ad {
    private final String headline;

    /**
     * Context and placement ID are ignored, so every ad gets the fixed headline, unlike the
     * library, which loads one for the placement.
     */
    public NativeAd(Context context, String placementId) {
        this("Placeholder ad");
    }

    NativeAd(String headline) {
        this.headline = headline;
    }

    String getAdHeadline() {
        return headline;
    }

    String getAdBodyText() {
        return "An ad would show here.";
    }

    String getAdCallToAction() {
        return "Open";
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        NativeAdListener listener = config.listener;
        AdError error = StandIn.failure();
        StandIn.post(() -> {
            if (listener == null) return;
            if (error == null) listener.onAdLoaded(this);
            else listener.onError(this, error);
        });
    }

    /**
     * Does nothing here; the library detaches the ad from its registered views.
     */
    public void unregisterView() {}

    /** The placeholder holds nothing to release. */
    public void destroy() {}

    public static class NativeLoadAdConfig {
        private final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
