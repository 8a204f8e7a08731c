/*
 * Feeds a RecyclerView a mixed list of native ad objects and country rows, picking a layout and
 * binding from each entry's runtime type. Building the adapter calls Paper.init with the context,
 * gets EnvyLoadShowInter_WE.getInstance(activity) and passes it two interstitial id strings read
 * from resources, so activity and context must be non-null at construction. getItemViewType maps
 * an entry to 1 for UnifiedNativeAd and 0 for anything else. onCreateViewHolder inflates the
 * layout for that type, and onBindViewHolder derives the type again from the position and casts
 * the entry to match. Tapping a country row builds a VerticalListActivity intent with a
 * "list_type" extra chosen by the model id and hands it to EnvyConstants_WE.show_inter_ad.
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.lordanex.places.tourism.discover.explore.Ads.EnvyConstants_WE
import com.lordanex.places.tourism.discover.explore.Ads.EnvyLoadShowInter_WE
import com.lordanex.places.tourism.discover.explore.Ads.UnifiedNativeAdViewHolder
import com.lordanex.places.tourism.discover.explore.Models.CountryListModel
import com.lordanex.places.tourism.discover.explore.R
import com.lordanex.places.tourism.discover.explore.VerticalListActivity

import io.paperdb.Paper

import java.util.ArrayList

/**
 * dataList holds UnifiedNativeAd and CountryListModel entries in display order; any other non-null
 * entry gets type 0 and then throws ClassCastException at the CountryListModel cast in
 * onBindViewHolder.
 */
class CountryLIstAdapter(
    val activity: Activity?, val dataList: ArrayList<Any>?, val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Both id strings stay null until loadInterFirst runs, and stay null if activity is null.
     */
    private var google_ad_ids: String? = null
    private var fb_ad_ids: String? = null
    private var envy_inter: EnvyLoadShowInter_WE? = null

    /**
     * envy_inter has to be assigned before loadInterFirst, because that method dereferences it
     * with !!.
     */
    init {
        Paper.init(context)
        envy_inter = EnvyLoadShowInter_WE.getInstance(activity)
        loadInterFirst()
    }

    private fun loadInterFirst() {
        google_ad_ids = activity?.getString(R.string.InterstitialAd_id)
        fb_ad_ids = activity?.getString(R.string.facebook_interstitial_one)
        // Each !! throws NullPointerException if its value is null: a null context, a null
        // activity (which leaves both ids null) or a null instance, so the adapter is never built
        // in that case.
        envy_inter!!.loadInterstitial(context!!, google_ad_ids!!, fb_ad_ids!!)
    }

    /**
     * A null dataList or a null entry throws NullPointerException, so the list must hold no
     * nulls. Only 0 and 1 are ever returned.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataList?.get(position)
        if (item != null) {
            // Only the runtime type decides: an ad object at position 3 yields 1, and a
            // CountryListModel there yields 0.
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
        // getItemViewType only returns 0 or 1, and the else branch repeats the type-0 inflation
        // for any other value.
        when (viewType) {
            // Only this branch falls through to the return below; the other two return a
            // ListItemViewHolder early.
            UNIFIED_NATIVE_AD_VIEW_TYPE -> rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.ad_native_full, viewGroup, false)
            MENU_ITEM_VIEW_TYPE -> {
                rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.country_item, viewGroup, false)
                return ListItemViewHolder(rowView, context, activity)
            }
            else -> {
                rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.country_item, viewGroup, false)
                return ListItemViewHolder(rowView, context, activity)
            }
        }
        // Reached only for type 1, wrapping the ad_native_full row.
        return UnifiedNativeAdViewHolder(rowView)
    }

    override fun onBindViewHolder(holder_main: RecyclerView.ViewHolder, position: Int) {
        // The type comes from the position again, not from the holder; RecyclerView hands this
        // method a holder created for that same type, which keeps both casts valid.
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
                val menuItem = dataList?.get(position) as CountryListModel


                holder.title_text.text = menuItem.country_name
                // flag and number_img are used as drawable resource ids, so they must name
                // existing drawables.
                holder.flag_icon.setImageResource(menuItem.flag)
                holder.cat_icon.setImageResource(menuItem.number_img)


                // The listener is replaced on every bind, so a recycled holder opens the row it
                // currently shows and not the one it showed before.
                holder.initClickListener(menuItem, activity, context, position)


            }
            else -> {
            }
        }
    }

    override fun getItemCount(): Int {
       // Throws NullPointerException if dataList is null.
       return dataList!!.size
    }

    /**
     * All four views are looked up once when the holder is created and reused on every bind.
     */
    class ListItemViewHolder(itemView: View, context: Context?, activity: Activity?) :
        RecyclerView.ViewHolder(itemView) {
        var cat_icon: ImageView = itemView.findViewById(R.id.cat_icon)
        var flag_icon: ImageView = itemView.findViewById(R.id.flag_icon)
        var title_text: TextView = itemView.findViewById(R.id.title_text)
        /**
         * This RelativeLayout receives the click, so a tap anywhere on it counts for the row.
         */
        var adven_id: RelativeLayout = itemView.findViewById(R.id.adven_id)

        /**
         * position is accepted but plays no part in choosing the destination; only country_item.id
         * does.
         */
        fun initClickListener(country_item: CountryListModel, activity: Activity?, context: Context?, position: Int) {
            adven_id.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The checks are independent, but an id matches at most one of them, so one
                    // tap builds at most one intent: id 3 gives "usa", id 10 gives "german", and
                    // an id outside 1 to 10 does nothing.
                    if (country_item.id == 1) {
                        val intent = Intent(activity, VerticalListActivity::class.java)
                        intent.putExtra("list_type", "france")
                        // The intent is not started here; it goes to show_inter_ad together with
                        // the activity.
                        EnvyConstants_WE.show_inter_ad(activity, intent)
                    }
                    if (country_item.id == 2) {
                        val intent = Intent(activity, VerticalListActivity::class.java)
                        intent.putExtra("list_type", "spain")
                        EnvyConstants_WE.show_inter_ad(activity, intent)
                    }
                    if (country_item.id == 3) {
                        val intent = Intent(activity, VerticalListActivity::class.java)
                        intent.putExtra("list_type", "usa")
                        EnvyConstants_WE.show_inter_ad(activity, intent)
                    }
                    if (country_item.id == 4) {
                        val intent = Intent(activity, VerticalListActivity::class.java)
                        intent.putExtra("list_type", "china")
                        EnvyConstants_WE.show_inter_ad(activity, intent)
                    }
                    if (country_item.id == 5) {
                        val intent = Intent(activity, VerticalListActivity::class.java)
                        intent.putExtra("list_type", "italy")
                        EnvyConstants_WE.show_inter_ad(activity, intent)
                    }
                    if (country_item.id == 6) {
                        val intent = Intent(activity, VerticalListActivity::class.java)
                        intent.putExtra("list_type", "turkey")
                        EnvyConstants_WE.show_inter_ad(activity, intent)
                    }
                    if (country_item.id == 7) {
                        val intent = Intent(activity, VerticalListActivity::class.java)
                        intent.putExtra("list_type", "india")
                        EnvyConstants_WE.show_inter_ad(activity, intent)
                    }
                    if (country_item.id == 8) {
                        val intent = Intent(activity, VerticalListActivity::class.java)
                        intent.putExtra("list_type", "mexico")
                        EnvyConstants_WE.show_inter_ad(activity, intent)
                    }
                    if (country_item.id == 9) {
                        val intent = Intent(activity, VerticalListActivity::class.java)
                        intent.putExtra("list_type", "pakistan")
                        EnvyConstants_WE.show_inter_ad(activity, intent)
                    }
                    if (country_item.id == 10) {
                        val intent = Intent(activity, VerticalListActivity::class.java)
                        intent.putExtra("list_type", "german")
                        EnvyConstants_WE.show_inter_ad(activity, intent)
                    }
                }
            })

        }
    }

    /**
     * The two constants are the only values getItemViewType returns and onCreateViewHolder
     * expects.
     */
    companion object {
        // A menu item view type.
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

        // INVISIBLE keeps the icon's space in the layout, so the other ad assets stay in place
        // when an ad has no icon.
        if (icon == null) {
            adView.iconView?.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(icon.drawable)
            // The view is made visible again because a recycled holder may have been hidden by an
            // earlier ad that had no icon.
            adView.iconView.visibility = View.VISIBLE
        }


        // In order for the SDK to process touch events properly, user must call the SDK with the
        // corresponding event object in order to register the presence of a click versus other
        // types of touch events.
        adView.setNativeAd(nativeAd)
    }
}
