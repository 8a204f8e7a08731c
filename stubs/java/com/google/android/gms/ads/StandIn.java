/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, the 19.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Not part of the SDK: the stand-in's own switch and record, for tests. */
public final class StandIn {
    /** When not null, every ad request fails with this error code. */
    public static Integer failureCode = null;
    /** How many interstitials have been requested, and how many shown. */
    public static int interstitialRequests = 0;
    public static int interstitialsShown = 0;

    private StandIn() {}

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static LoadAdError failure() {
        return failureCode == null ? null : new LoadAdError(failureCode);
    }
}
