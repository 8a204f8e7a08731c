/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, the 19.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Answers later on the main looper, to whichever listener is set by then. */
    public void loadAd(AdRequest request) {
        // Loads even when no ad unit id was set, where the real InterstitialAd throws
        // IllegalStateException.
        StandIn.interstitialRequests++;
        LoadAdError error = StandIn.failure();
        StandIn.post(() -> {
            loaded = error == null;
            if (adListener == null) return;
            if (error == null) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(error);
        });
    }

    /** The placeholder opens and is closed at once; it is then no longer loaded. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        StandIn.interstitialsShown++;
        StandIn.post(() -> {
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
