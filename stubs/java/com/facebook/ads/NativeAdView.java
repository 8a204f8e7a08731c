/* Stand-in for Facebook Audience Network (com.facebook.ads, the 6.x API): an ad service that is not
 * rebuilt here. It loads a plain placeholder ad asynchronously on the main looper. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Renders an ad's headline, body and call to action in the given colours. */
public class NativeAdView {
    public enum Type {
        HEIGHT_300(300);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    private NativeAdView() {}

    /**
     * Builds only three plain views and registers no clicks or impressions, unlike the library's
     * template, which also shows the ad's media.
     */
    public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setMinimumHeight((int) (type.heightDp * context.getResources().getDisplayMetrics().density));
        TextView title = new TextView(context);
        title.setText(ad.getAdHeadline());
        title.setTextColor(attributes.titleTextColor);
        TextView body = new TextView(context);
        body.setText(ad.getAdBodyText());
        body.setTextColor(attributes.descriptionTextColor);
        Button action = new Button(context);
        action.setText(ad.getAdCallToAction());
        action.setBackgroundColor(attributes.buttonColor);
        action.setTextColor(attributes.buttonTextColor);
        view.addView(title);
        view.addView(body);
        view.addView(action);
        return view;
    }
}
