/* Stand-in for Facebook Audience Network (com.facebook.ads, the 6.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Not part of the SDK: the stand-in's own switch and record, for tests. */
public final class StandIn {
    /** When true, every ad request fails. */
    public static boolean fail = false;
    /** How many interstitials have been requested, and how many shown. */
    public static int interstitialRequests = 0;
    public static int interstitialsShown = 0;

    private StandIn() {}

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static AdError failure() {
        return fail ? new AdError("No fill") : null;
    }
}
