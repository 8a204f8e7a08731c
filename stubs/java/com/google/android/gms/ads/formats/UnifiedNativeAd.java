/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, the 19.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** A placeholder ad: a headline, a body, a call to action and a plain coloured icon. */
public class UnifiedNativeAd extends NativeAd {
    private final String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * Body, call to action and icon are fixed and the same for every ad, and the icon is a new
     * solid-colour drawable on each call; the real ad carries the assets that were served.
     */
    public String getBody() {
        return "An ad would show here.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.rgb(255, 193, 7));
            }
        };
    }

    public void destroy() {}
}
