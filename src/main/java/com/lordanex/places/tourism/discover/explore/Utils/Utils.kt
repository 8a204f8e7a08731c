/*
 * Checks connectivity and binds native ads from two ad networks into their views. The public
 * populate and render functions are thin entry points: the two Google ones share bindGoogleNative
 * and the two Facebook ones share renderFacebookNative. Splash and full-screen variants therefore
 * look the same, and a change to a private binder reaches both.
 */
package com.lordanex.places.tourism.discover.explore.Utils

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdView
import com.facebook.ads.NativeAdViewAttributes
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.lordanex.places.tourism.discover.explore.Ads.UnifiedNativeAdViewHolder
import com.lordanex.places.tourism.discover.explore.R

object Utils {

    /**
     * True when the device has a connected network.
     */
    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no network. The safe call then yields null, and
        // comparing it with true turns that into false instead of throwing.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /**
     * The same check, for the check-internet dialog's Retry.
     */
    fun isInternetAvailable_for_popup(context: Context): Boolean {
        // Delegates without change, so both checks always agree.
        return isInternetAvailable(context)
    }

    /**
     * Binds a Google native ad's assets into a view inflated from ad_native_full.
     */
    fun populateFullAdavanceNative(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        bindGoogleNative(nativeAd, adView)
    }

    /**
     * Binds a Google native ad's assets into a view inflated from native_ad_splash.
     */
    fun populateFullAdavanceNative_Splash(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        bindGoogleNative(nativeAd, adView)
    }

    /**
     * Shows a Facebook native ad's title, body and call to action in the given layout.
     */
    fun fb_full_nativeadvance(context: Context, nativeAd: NativeAd, nativeAdLayout: NativeAdLayout) {
        renderFacebookNative(context, nativeAd, nativeAdLayout)
    }

    /**
     * Renders exactly like fb_full_nativeadvance; both call renderFacebookNative with the same
     * arguments.
     */
    fun fb_full_nativeadvance_for_splash(context: Context, nativeAd: NativeAd, nativeAdLayout: NativeAdLayout) {
        renderFacebookNative(context, nativeAd, nativeAdLayout)
    }

    private fun bindGoogleNative(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // The holder looks up and registers the asset views of the ad layout.
        UnifiedNativeAdViewHolder(adView)
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction
        // A missing icon makes the view INVISIBLE rather than GONE, so the layout keeps the icon's
        // space.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            // Made visible explicitly, so the icon shows even if an earlier bind into this view
            // hid it.
            adView.iconView.visibility = View.VISIBLE
        }
        adView.setNativeAd(nativeAd)
    }

    private fun renderFacebookNative(context: Context, nativeAd: NativeAd, nativeAdLayout: NativeAdLayout) {
        val attributes = NativeAdViewAttributes()
            .setTitleTextColor(context.resources.getColor(R.color.colorPrimary))
            .setDescriptionTextColor(Color.DKGRAY)
            .setButtonColor(context.resources.getColor(R.color.colorPrimary))
            .setButtonTextColor(Color.WHITE)
        // Clearing first means a second render into the same layout replaces the old ad view
        // instead of stacking another on it.
        nativeAdLayout.removeAllViews()
        nativeAdLayout.addView(NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300, attributes))
    }
}
