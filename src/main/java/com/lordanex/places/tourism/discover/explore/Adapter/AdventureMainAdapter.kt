/*
 * Feeds a RecyclerView with a mixed list: UnifiedNativeAd entries appear as native ad cards, and
 * AdventureMainModel entries appear as adventure category rows. Building the adapter initialises
 * Paper storage and starts loading an interstitial through the shared EnvyLoadShowInter_WE
 * instance. For each position, getItemViewType picks the layout that onCreateViewHolder inflates,
 * and onBindViewHolder repeats that check so the item and holder casts match. Tapping a row builds
 * an Intent for VerticalListActivity with a list_type extra chosen by the item's id, and passes it
 * to EnvyConstants_WE.show_inter_ad.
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
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.lordanex.places.tourism.discover.explore.Ads.EnvyConstants_WE
import com.lordanex.places.tourism.discover.explore.Ads.EnvyLoadShowInter_WE
import com.lordanex.places.tourism.discover.explore.Ads.UnifiedNativeAdViewHolder
import com.lordanex.places.tourism.discover.explore.Models.AdventureMainModel
import com.lordanex.places.tourism.discover.explore.R
import com.lordanex.places.tourism.discover.explore.VerticalListActivity

import io.paperdb.Paper

/**
 * Any item in dataList that is not a UnifiedNativeAd is handled as an AdventureMainModel and cast
 * to that type when it is bound.
 */
class AdventureMainAdapter(  val activity: Activity?,
                             val dataList: ArrayList<Any>?,
                             val context: Context?
                          )  :  RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Set once in init from EnvyLoadShowInter_WE.getInstance(activity) and used only to load the
     * interstitial.
     */
    private var envy_inter: EnvyLoadShowInter_WE? = null
    private var google_ad_ids: String? = null
    private var fb_ad_ids: String? = null
    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder and onBindViewHolder
     * switch on them.
     */
    companion object {
        private const val MENU_ITEM_VIEW_TYPE = 0

        private const val UNIFIED_NATIVE_AD_VIEW_TYPE = 1

    }

    /**
     * Runs while the adapter is being constructed, so the interstitial load starts before any row
     * is shown. A null context or activity makes loadInterFirst throw here.
     */
    init {
        Paper.init(context)
        envy_inter= EnvyLoadShowInter_WE.getInstance(activity)
        loadInterFirst()

    }

    /**
     * Reads the Google and Facebook interstitial ids from string resources. Every !! throws
     * NullPointerException if activity, context or either string is null.
     */
    private fun loadInterFirst() {
        google_ad_ids = activity?.getString(R.string.InterstitialAd_id)
        fb_ad_ids =  activity?.getString(R.string.facebook_interstitial_one)

        envy_inter!!.loadInterstitial(context!!, google_ad_ids!!, fb_ad_ids!!)
    }
   /**
    * Example: for a list [model, ad, model], position 1 gives UNIFIED_NATIVE_AD_VIEW_TYPE (1) and
    * positions 0 and 2 give MENU_ITEM_VIEW_TYPE (0). A null entry throws.
    */
   override fun getItemViewType(position: Int): Int {
        val recyclerViewItem = dataList?.get(position)!!
        return if (recyclerViewItem is UnifiedNativeAd) {
            UNIFIED_NATIVE_AD_VIEW_TYPE
        } else MENU_ITEM_VIEW_TYPE
    }
    /**
     * A view type other than the two constants falls to the else branch, which inflates the same
     * row layout as MENU_ITEM_VIEW_TYPE.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        when (viewType) {
            UNIFIED_NATIVE_AD_VIEW_TYPE -> {
                val unifiedNativeLayoutView = LayoutInflater.from(viewGroup.context).inflate(
                        R.layout.ad_native_full, viewGroup, false)
                holder = UnifiedNativeAdViewHolder(unifiedNativeLayoutView)
            }
            MENU_ITEM_VIEW_TYPE -> {

                val menuItemLayoutView = LayoutInflater.from(viewGroup.context).inflate(
                        R.layout.adventure_main_item, viewGroup, false)
                holder = ListItemViewHolder(menuItemLayoutView,context,activity)

            }

            else -> {
                val menuItemLayoutView = LayoutInflater.from(viewGroup.context).inflate(
                        R.layout.adventure_main_item, viewGroup, false)
                holder = ListItemViewHolder(menuItemLayoutView,context,activity)
            }
        }

        return holder
    }

    /**
     * The type comes from the position, not from the holder. This relies on the holder having been
     * created for the same type, or the casts below fail.
     */
    override fun onBindViewHolder(holder_main: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            UNIFIED_NATIVE_AD_VIEW_TYPE -> {
                val nativeAd = dataList?.get(position) as UnifiedNativeAd

                val adView = (holder_main as UnifiedNativeAdViewHolder).adView
                populateNativeAdView(nativeAd, adView)
            }
            MENU_ITEM_VIEW_TYPE ->{

                val holder = holder_main as ListItemViewHolder
                val adventure_item = dataList?.get(position) as AdventureMainModel
                holder.title_text.text = adventure_item.title

                holder.desc_text.text = adventure_item.detail

                holder.cat_icon.setImageResource(adventure_item.icon)

                holder.initClickListener(adventure_item,activity,context, position)
            }
        }

    }
    override fun getItemCount(): Int {
        // dataList must be non-null, because the RecyclerView asks for the count before any
        // binding.
        return dataList!!.size
    }
    /**
     * Copies the headline, body and call-to-action text into the inflated ad views. The icon is
     * optional and is handled separately.
     */
    private fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

          // INVISIBLE hides the icon but keeps its space, so the rest of the ad layout stays where
          // it is.
          if(nativeAd.icon==null){
             adView.iconView?.visibility = View.INVISIBLE
          }
        else{
              (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
              adView.iconView.visibility = View.VISIBLE

          }

        // Registers the populated view with the native ad.

        adView.nativeAd = nativeAd
    }

    /**
     * Looks up the four child views once, when the holder is created, so each bind only sets their
     * contents.
     */
    class ListItemViewHolder(itemView: View, context: Context?, activity: Activity?) : RecyclerView.ViewHolder(itemView) {
        var cat_icon: ImageView = itemView.findViewById(R.id.cat_icon)
        var title_text: TextView = itemView.findViewById(R.id.title_text)
        var desc_text: TextView = itemView.findViewById(R.id.desc_text)
        var adven_id: LinearLayout = itemView.findViewById(R.id.adven_id)


          /**
           * Recycled holders are bound again, so each call replaces the row's listener. The new
           * listener captures the item for the current position.
           */
          fun initClickListener(adventure_item: AdventureMainModel, activity: Activity?, context: Context?, position: Int) {

              adven_id.setOnClickListener(object : View.OnClickListener {
                  override fun onClick(v: View?) {

                // Maps each id to a list_type: 1 trekking, 2 surfing, 3 rafting, 4 paragliding, 5
                // skiing, 6 bungee. Any other id makes the click do nothing. Each branch hands its
                // Intent to show_inter_ad instead of starting the activity directly.
                if (adventure_item.id == 1) {
                            val i = Intent(activity, VerticalListActivity::class.java)
                            i.putExtra("list_type", "trekking")
                            EnvyConstants_WE.show_inter_ad(activity,i)
                }

                if (adventure_item.id == 2) {
                    val i = Intent(activity, VerticalListActivity::class.java)
                    i.putExtra("list_type", "surfing")
                    EnvyConstants_WE.show_inter_ad(activity,i)
                }
                if (adventure_item.id == 3) {
                    val i = Intent(activity, VerticalListActivity::class.java)
                    i.putExtra("list_type", "rafting")
                    EnvyConstants_WE.show_inter_ad(activity,i)
                }
                if (adventure_item.id == 4) {
                    val i = Intent(activity, VerticalListActivity::class.java)
                    i.putExtra("list_type", "paragliding")
                    EnvyConstants_WE.show_inter_ad(activity,i)
                }
                if (adventure_item.id == 5) {
                    val i = Intent(activity, VerticalListActivity::class.java)
                    i.putExtra("list_type", "skiing")
                    EnvyConstants_WE.show_inter_ad(activity,i)
                }
                if (adventure_item.id == 6) {
                    val i = Intent(activity, VerticalListActivity::class.java)
                    i.putExtra("list_type", "bungee")
                    EnvyConstants_WE.show_inter_ad(activity,i)
                }
                  }
              })
          }

    }

}
