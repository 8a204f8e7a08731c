/*
 * Holds one RecyclerView row for a native ad. On construction it finds the ad view in the row
 * layout and registers its media, headline, body, call-to-action and icon children as asset views,
 * so a native ad later set on adView has them in place.
 */
package com.lordanex.places.tourism.discover.explore.Ads

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.lordanex.places.tourism.discover.explore.R

class UnifiedNativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val adView: UnifiedNativeAdView

    init {
        adView = view.findViewById(R.id.adView)
        val mediaView: MediaView = adView.findViewById(R.id.ad_media)
        adView.mediaView = mediaView
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action_main)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
    }
}
