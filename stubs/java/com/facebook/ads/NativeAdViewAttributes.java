/* Stand-in for Facebook Audience Network (com.facebook.ads, the 6.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.facebook.ads;

import android.graphics.Color;

public class NativeAdViewAttributes {
    int titleTextColor = Color.BLACK;
    int descriptionTextColor = Color.DKGRAY;
    int buttonColor = Color.rgb(46, 125, 50);
    int buttonTextColor = Color.WHITE;

    public NativeAdViewAttributes setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        descriptionTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        buttonColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        buttonTextColor = color;
        return this;
    }
}
