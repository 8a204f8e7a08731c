/*
 * A RecyclerView adapter that shows one list mixing attraction image items with native ads. The
 * runtime class of each entry in dataList decides its row: a UnifiedNativeAd gets the ad layout,
 * and any other entry is cast to VerticalListModel. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all rely on that same rule, so a holder always matches the entry bound into it.
 * The constructor initialises Paper and starts an interstitial load at once. A tap on an item
 * builds an intent for VerticalListActivity and hands it to EnvyConstants_WE.show_inter_ad rather
 * than starting it here.
 */
package com.lordanex.places.tourism.discover.explore.Adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.lordanex.places.tourism.discover.explore.Ads.EnvyConstants_WE
import com.lordanex.places.tourism.discover.explore.Ads.EnvyLoadShowInter_WE
import com.lordanex.places.tourism.discover.explore.Ads.UnifiedNativeAdViewHolder
import com.lordanex.places.tourism.discover.explore.Models.VerticalListModel
import com.lordanex.places.tourism.discover.explore.R
import com.lordanex.places.tourism.discover.explore.VerticalListActivity

import io.paperdb.Paper

/**
 * The adapter keeps a reference to the caller's dataList, so it sees later edits after a notify
 * call. A null dataList makes getItemCount throw on first use.
 */
class TouristAttractionAdapter(val activity: Activity?, val dataList: ArrayList<Any>?, val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var envy_inter: EnvyLoadShowInter_WE? = null
    private var google_ad_ids: String? = null
    private var fb_ad_ids: String? = null

    /**
     * These steps run in order while the adapter is built. Paper is ready before anything else,
     * and envy_inter is set before loadInterFirst dereferences it with !!.
     */
    init {
        Paper.init(context)
        envy_inter =
            EnvyLoadShowInter_WE.getInstance(activity)
        loadInterFirst()
    }

    /**
     * If activity is null, both ids stay null and the !! on them throws, so the adapter cannot be
     * built without an activity. A null context throws the same way.
     */
    private fun loadInterFirst() {
        google_ad_ids = activity?.getString(R.string.InterstitialAd_id)
        fb_ad_ids = activity?.getString(R.string.facebook_interstitial_one)

        envy_inter!!.loadInterstitial(
            context!!,
            google_ad_ids!!,
            fb_ad_ids!!
        )
    }

    companion object {
        private const val MENU_ITEM_VIEW_TYPE = 0
        private const val UNIFIED_NATIVE_AD_VIEW_TYPE = 1
    }

    /**
     * For a list of [model, ad, model], this returns 0, 1, 0.
     */
    override fun getItemViewType(position: Int): Int {
        val recyclerViewItem = dataList!![position]
        return when (recyclerViewItem) {
            is UnifiedNativeAd -> UNIFIED_NATIVE_AD_VIEW_TYPE
            else -> MENU_ITEM_VIEW_TYPE
        }
    }

    /**
     * The else branch builds the same holder as MENU_ITEM_VIEW_TYPE, so an unknown type still gets
     * a list row.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            UNIFIED_NATIVE_AD_VIEW_TYPE -> {
                val inflater = LayoutInflater.from(viewGroup.context)
                val unifiedNativeLayoutView = inflater.inflate(
                    R.layout.ad_native_full, viewGroup, false
                )
                UnifiedNativeAdViewHolder(
                    unifiedNativeLayoutView
                )
            }
            MENU_ITEM_VIEW_TYPE -> {
                val inflater = LayoutInflater.from(viewGroup.context)
                val view = inflater.inflate(R.layout.vertical_list_item, viewGroup, false)
                ListItemViewHolder(view,context,activity)
            }
            else -> {
                val inflater = LayoutInflater.from(viewGroup.context)
                val view = inflater.inflate(R.layout.vertical_list_item, viewGroup, false)
                ListItemViewHolder(view,context,activity)
            }
        }

    }

    /**
     * The type is worked out again from the position instead of the holder, so the holder casts
     * below hold only while dataList is unchanged between create and bind.
     */
    override fun onBindViewHolder(holder_main: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {
            UNIFIED_NATIVE_AD_VIEW_TYPE -> {
                val nativeAd = dataList?.get(position) as UnifiedNativeAd

                val adView = (holder_main as UnifiedNativeAdViewHolder).adView

                populateNativeAdView(nativeAd, adView)
            }
            MENU_ITEM_VIEW_TYPE -> {
                val holder = holder_main as ListItemViewHolder

                // Any entry that is neither a UnifiedNativeAd nor a VerticalListModel fails this
                // cast with a ClassCastException.
                val menuItem = dataList?.get(position) as VerticalListModel

                // menuItem.image is read as a drawable resource id.
                holder.image.setImageResource(menuItem.image)

                // The listener is set again on every bind, so a recycled holder opens the item it
                // now shows.
                holder.initClickListener(menuItem, activity,context)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    class ListItemViewHolder(itemView: View,context: Context?,activity: Activity?) : RecyclerView.ViewHolder(itemView) {

        var image: ImageView = itemView.findViewById(R.id.image)

        /*need menuItem for onClick*/
        fun initClickListener(menuItem: VerticalListModel, activity: Activity?,context: Context?) {
            // This replaces any earlier listener on the image, so only the latest bound item is
            // used.
            image.setOnClickListener {
                val intent = Intent(activity,VerticalListActivity::class.java)
                // The receiving screen reads the item's type under the key "list_type".
                intent.putExtra("list_type",menuItem.type)
                EnvyConstants_WE.show_inter_ad(activity,intent)
            }
        }

    }

    /**
     * The ad layout must give headline, body and call-to-action views of these exact widget types,
     * or the casts throw.
     */
    private fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        val icon: NativeAd.Image? = nativeAd.icon

        if (icon == null) {
            // INVISIBLE keeps the icon's space in the layout, so ads with and without icons line
            // up.
            adView.iconView?.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(icon.drawable)
            adView.iconView.visibility = View.VISIBLE

        }

        // setNativeAd runs after every asset view is filled, so the ad is registered with its
        // content in place.
        adView.setNativeAd(nativeAd)
    }
}
