/* Stand-in for Facebook Audience Network (com.facebook.ads, the 6.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
