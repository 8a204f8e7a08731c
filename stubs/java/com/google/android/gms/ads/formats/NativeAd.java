/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, the 19.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /**
     * Has only getDrawable; the real Image also gives getUri and getScale.
     */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
