/* Stand-in for Facebook Audience Network (com.facebook.ads, the 6.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
