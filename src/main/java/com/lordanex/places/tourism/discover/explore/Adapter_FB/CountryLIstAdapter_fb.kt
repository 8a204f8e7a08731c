/*
 * Shows a RecyclerView list that mixes country rows with Facebook native ads, all kept in one
 * shared dataList where each element is either a CountryListModel or a NativeAd. Calling
 * initNativeAds starts an ad load. Each ad that arrives goes through addNativeAd into the nativeAd
 * slot list and into dataList at a fixed, spaced position. getItemViewType picks the row kind from
 * the element's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * either fills a country row or renders the ad; taps on a country row go to the AdapterCallback.
 */
package com.lordanex.places.tourism.discover.explore.Adapter_FB

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdView
import com.facebook.ads.NativeAdViewAttributes
import com.facebook.ads.NativeAdsManager
import com.lordanex.places.tourism.discover.explore.Models.CountryListModel
import com.lordanex.places.tourism.discover.explore.R

import java.util.ArrayList

/**
 * dataList is changed in place by addNativeAd, so the caller's own list gains NativeAd elements;
 * id is passed only to the ads manager.
 */
class CountryLIstAdapter_fb constructor(val mContext: Context?, val dataList: ArrayList<Any>?,
                                        val mAdapterCallback: AdapterCallback?, id: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Item view types
    private var ITEM_TYPE_DATA = 0
    private val ITEM_TYPE_AD = 1

    /**
     * Ad slot i goes to position AD_POSITION + i * AD_POSITION_EVERY_COUNT in the list as it
     * stands after earlier ads were inserted, so ads 0, 1 and 2 land at 1, 4 and 7, with two
     * country rows between ads.
     */
    private val AD_POSITION = 1 // position of the first ad
    private val AD_POSITION_EVERY_COUNT =
        3 // step between ad positions

    // Facebook native ad
    private var fbNativeManager: NativeAdsManager?
    private var nativeAd: ArrayList<NativeAd>?


    init {
        nativeAd = ArrayList<NativeAd>()
        // Requests 5 ads, but no listener is attached here, so nothing loads until initNativeAds
        // runs.
        fbNativeManager = NativeAdsManager(mContext, id, 5)
    }

    /**
     * The listener is attached before loadAds so the loaded callback has a target; a load error is
     * ignored, and the list then keeps only country rows.
     */
    fun initNativeAds() {
        fbNativeManager!!.setListener(object : NativeAdsManager.Listener {
            override fun onAdsLoaded() {
                // Slots are filled from 0 upward, which addNativeAd depends on because
                // nativeAd.add(i, ...) needs i to be no greater than the current slot count.
                for (i in 0 until fbNativeManager!!.getUniqueNativeAdCount()) {
                    val next = fbNativeManager!!.nextNativeAd()
                    addNativeAd(i, next)
                }
            }

            override fun onAdError(adError: AdError) {}
        })
        fbNativeManager!!.loadAds()

    }

    /**
     * Puts the ad into slot i, replacing any ad already there; a null ad is ignored.
     */
    fun addNativeAd(i: Int, fbNativeManagerNativeAd: NativeAd?) {

        if (fbNativeManagerNativeAd == null)
            return

        // add/replace the ad to adapter
        if (nativeAd!!.size > i) {
            if (nativeAd!!.get(i) != null) {
                // Releases the old ad from the view it was rendered into before it is dropped.
                nativeAd!!.get(i).unregisterView()
                // The old ad is removed from dataList, where it has a row, before the new one goes
                // in, so the slot holds exactly one ad.
                dataList!!.remove(nativeAd!!.get(i))
                nativeAd!!.removeAt(i)
                notifyDataSetChanged()
            }
        }
        nativeAd!!.add(i, fbNativeManagerNativeAd)
        // The ad is inserted only when its target position is inside the current list: with 3
        // countries, slot 0 goes to position 1, but slot 1 needs a size above 4 and is skipped, so
        // that ad stays in nativeAd with no row.
        if (dataList!!.size > AD_POSITION + i * AD_POSITION_EVERY_COUNT) {
            dataList!!.add(AD_POSITION + i * AD_POSITION_EVERY_COUNT, fbNativeManagerNativeAd)
            notifyItemInserted(AD_POSITION + i * AD_POSITION_EVERY_COUNT)
        }

    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == ITEM_TYPE_AD) {
            var view: View =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.native_ads_row, viewGroup, false)
            holder = NativeAdViewHolder(view)
        } else {
            var view: View =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.country_item, viewGroup, false)

            holder = TargetViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        if (viewHolder is TargetViewHolder) {
            var targetViewHolder: CountryLIstAdapter_fb.TargetViewHolder = viewHolder
            // Any element that is not a NativeAd is expected to be a CountryListModel, and this
            // cast fails otherwise.
            val holderValues = dataList!!.get(position) as CountryListModel

            targetViewHolder.title_text.text = holderValues.country_name

            targetViewHolder.flag_icon.setImageResource(holderValues.flag)
            targetViewHolder.cat_icon.setImageResource(holderValues.number_img)
            // The listener captures this row's model, so a tap reports the item bound at this
            // position.
            targetViewHolder.adven_id.setOnClickListener {
                mAdapterCallback!!.onMethodCallback(holderValues)
            }
        } else {

            var mNativeAdViewHolder: NativeAdViewHolder = viewHolder as NativeAdViewHolder

            var fbNativeAd: NativeAd = dataList!!.get(position) as NativeAd
            var viewAttributes: NativeAdViewAttributes = NativeAdViewAttributes()
                .setTitleTextColor(mContext!!.getResources().getColor(R.color.colorPrimary))
                .setDescriptionTextColor(Color.LTGRAY)
                .setButtonColor(mContext.getResources().getColor(R.color.colorPrimary))
                .setButtonTextColor(Color.WHITE)
            var mNativeAdView =NativeAdView.render(mContext, fbNativeAd,NativeAdView.Type.HEIGHT_300,viewAttributes)
            // Holders are recycled, so the ad view rendered earlier is cleared before the new one
            // is added.
            mNativeAdViewHolder.nativeAdContainer.removeAllViews()
            mNativeAdViewHolder.nativeAdContainer.addView(mNativeAdView)
        }
    }

    override fun getItemCount(): Int {
        // A null list gives an empty adapter, so the methods that dereference dataList are not
        // reached in that case.
        return if (dataList == null) 0 else dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        var itemType: Int = ITEM_TYPE_DATA

        // The row kind comes only from the element's runtime class, so inserting a NativeAd into
        // dataList is enough to make that position an ad row.
        if (dataList!!.get(position) is NativeAd) {
            itemType = ITEM_TYPE_AD
        }

        return itemType
    }

    /**
     * Looks up the country row's views once per inflated view so that binding does not search the
     * layout again.
     */
    class TargetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var flag_icon: ImageView
        var title_text: TextView
        var adven_id: RelativeLayout
        var cat_icon: ImageView

        init {
            flag_icon = itemView.findViewById(R.id.flag_icon)
            title_text = itemView.findViewById(R.id.title_text)
            adven_id = itemView.findViewById(R.id.adven_id)
            cat_icon = itemView.findViewById(R.id.cat_icon)
        }
    }

    class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nativeAdContainer: LinearLayout

        init {
            nativeAdContainer = itemView.findViewById(R.id.adContainer)
        }
    }

    /**
     * Implemented by the list's owner to receive the country that was tapped.
     */
    interface AdapterCallback {
        fun onMethodCallback(countryListModel: CountryListModel?)
    }

}
