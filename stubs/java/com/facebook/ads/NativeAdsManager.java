/* Stand-in for Facebook Audience Network (com.facebook.ads, the 6.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.facebook.ads;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/** Loads up to the requested number of placeholder ads and hands them out in turn. */
public class NativeAdsManager {
    private final int requested;
    private final List<NativeAd> ads = new ArrayList<>();
    private Listener listener;
    private int next;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        requested = numAdsRequested;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        AdError error = StandIn.failure();
        StandIn.post(() -> {
            if (error == null) {
                ads.clear();
                // Always exactly the requested number of ads, each titled by its number, and none
                // on error; the real manager may fill fewer than requested.
                for (int i = 1; i <= requested; i++) ads.add(new NativeAd("Placeholder ad " + i));
                next = 0;
            }
            if (listener == null) return;
            if (error == null) listener.onAdsLoaded();
            else listener.onAdError(error);
        });
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) return null;
        return ads.get(next++ % ads.size());
    }
}
