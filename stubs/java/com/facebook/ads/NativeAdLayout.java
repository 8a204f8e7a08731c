/* Stand-in for Facebook Audience Network (com.facebook.ads, the 6.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
