package com.lordanex.places.tourism.discover.explore.Adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.lordanex.places.tourism.discover.explore.Ads.EnvyLoadShowInter_WE
import com.lordanex.places.tourism.discover.explore.Ads.UnifiedNativeAdViewHolder
import com.lordanex.places.tourism.discover.explore.R

import io.paperdb.Paper

import java.util.ArrayList

/**
 * Adapter over a mixed list: UnifiedNativeAd entries become native ad rows, and every other entry
 * is a String image source loaded with Glide.
 */
class GalleryDetailAdapter(
    val activity: Activity?,
    val dataList: ArrayList<Any>?,
    val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var google_ad_ids: String? = null
    private var fb_ad_ids: String? = null
    private var envy_inter: EnvyLoadShowInter_WE? = null

    /**
     * activity and context must be non-null at construction, since loadInterFirst uses !! on them.
     */
    init {
        Paper.init(context)
        envy_inter = EnvyLoadShowInter_WE.getInstance(activity)
        loadInterFirst()
    }

    private fun loadInterFirst() {
        google_ad_ids = activity?.getString(R.string.InterstitialAd_id)
        fb_ad_ids = activity?.getString(R.string.facebook_interstitial_one)
        // A null activity leaves both ids null, which throws NullPointerException here.
        envy_inter!!.loadInterstitial(context!!, google_ad_ids!!, fb_ad_ids!!)
    }

    /**
     * A null list or a null entry throws NullPointerException. Only 0 and 1 are returned.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataList?.get(position)
        if (item != null) {
            return if (item is UnifiedNativeAd) {
                UNIFIED_NATIVE_AD_VIEW_TYPE

            } else {
                MENU_ITEM_VIEW_TYPE

            }
        } else {
            throw NullPointerException()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rowView: View
        when (viewType) {
            UNIFIED_NATIVE_AD_VIEW_TYPE -> {
                rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.ad_native_full, viewGroup, false)
                return UnifiedNativeAdViewHolder(rowView)
            }
            MENU_ITEM_VIEW_TYPE -> {
                rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.vertical_list_item, viewGroup, false)
                return ListItemViewHolder(rowView, context, activity)
            }
            else -> {
                // Unreachable while getItemViewType returns only the two known types.
                rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.vertical_list_item, viewGroup, false)
                return ListItemViewHolder(rowView, context, activity)
            }
        }
    }

    override fun onBindViewHolder(holder_main: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            UNIFIED_NATIVE_AD_VIEW_TYPE -> {
                val uiNativeAd = dataList?.get(position) as UnifiedNativeAd
                val adHolder = holder_main as UnifiedNativeAdViewHolder
                val adView = adHolder.adView
                // Populate the ad view with the ad data.
                populateNativeAdView(uiNativeAd, adView)
            }
            MENU_ITEM_VIEW_TYPE -> {
                val holder = holder_main as ListItemViewHolder
                // Every non-ad entry must be a String, or this cast throws ClassCastException.
                val menuItem = dataList?.get(position) as String

                // Glide.with(activity) ties the load to that activity's lifecycle. A null activity
                // throws here.
                Glide.with(activity!!).load(menuItem).into(holder.image)
                holder.initClickListener(menuItem, activity, context)
            }
            else -> {
            }
        }
    }

    override fun getItemCount(): Int {
        // Throws NullPointerException if the adapter was built with a null list.
        return dataList!!.size
    }

    class ListItemViewHolder(itemView: View, context: Context?, activity: Activity?) :
        RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.image)

        fun initClickListener(menuItem: String, activity: Activity?, context: Context?) {

            image.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                }
            })

        }
    }

    companion object {

        private val MENU_ITEM_VIEW_TYPE = 0

        // The unified native ad view type.
        private val UNIFIED_NATIVE_AD_VIEW_TYPE = 1
    }

    /**
     * Populates a [UnifiedNativeAdView] object with data from a given
     * [UnifiedNativeAd].
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // Some assets are guaranteed to be in every UnifiedNativeAd.
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        val icon = nativeAd.icon

        // INVISIBLE keeps the icon's space, so the ad layout does not shift.
        if (icon == null) {
            adView.iconView?.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(icon.drawable)
            // A recycled ad row may still be hidden from an earlier ad that had no icon, so it is
            // shown again here.
            adView.iconView.visibility = View.VISIBLE
        }


        // In order for the SDK to process touch events properly, user must call the SDK with the
        // corresponding event object in order to register the presence of a click versus other
        // types of touch events.
        adView.setNativeAd(nativeAd)
    }

}
