/*
 * A RecyclerView adapter that shows AdventureMainModel rows and Facebook native ads in one list,
 * with dataList holding both kinds of element. The init block creates a NativeAdsManager, and
 * initNativeAds must be called afterwards to register the listener and start loading. When ads
 * load, each one goes through addNativeAd, which inserts it into dataList and notifies the
 * adapter. getItemViewType picks the row type from each element's runtime class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the element back to
 * that class.
 */
package com.lordanex.places.tourism.discover.explore.Adapter_FB

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdView
import com.facebook.ads.NativeAdViewAttributes
import com.facebook.ads.NativeAdsManager
import com.lordanex.places.tourism.discover.explore.Models.AdventureMainModel
import com.lordanex.places.tourism.discover.explore.R

import java.util.ArrayList

class AdventureMainAdapter_fb_k(
    val mContext: Context?,
    val dataList: ArrayList<Any>?,
    val mAdapterCallback: AdapterCallback?,
    id: String?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index i here is ad slot i, so this list stays parallel to the slot positions that
     * addNativeAd computes.
     */
    private var nativeAd: ArrayList<NativeAd>? = ArrayList()

    /**
     * Every element that is not a NativeAd gets this type, and is then cast to AdventureMainModel
     * when bound.
     */
    private var ITEM_TYPE_DATA: Int = 0
    private val ITEM_TYPE_AD: Int = 1

    private val AD_POSITION: Int = 1
    private val AD_POSITION_EVERY_COUNT: Int = 3

    private var fbNativeManager: NativeAdsManager? = null
    /**
     * Relies on fbNativeManager having been set in init. If onAdError fires, nothing is inserted
     * and the list shows only data rows.
     */
    fun initNativeAds() {
        fbNativeManager!!.setListener(object : NativeAdsManager.Listener {
            override fun onAdsLoaded() {
                // uniqueNativeAdCount can be smaller than the 3 ads requested, so fewer slots may
                // be filled.
                for (i in 0 until fbNativeManager!!.uniqueNativeAdCount) {
                    val ad: NativeAd = fbNativeManager!!.nextNativeAd()
                    addNativeAd(i, ad)
                }
            }

            override fun onAdError(adError: AdError) {}
        })
        fbNativeManager!!.loadAds()
    }

    // Ads are placed at AD_POSITION and then after every AD_POSITION_EVERY_COUNT items.
    fun addNativeAd(i: Int, ad: NativeAd?) {
        if (ad == null) {
            return
        }
        // A repeated slot index replaces the ad already there. Its view is unregistered first, it
        // is removed from both lists, and the whole list is redrawn.
        if (nativeAd!!.size > i) {
            nativeAd!!.get(i).unregisterView()
            // The old ad leaves dataList only if it got a row there; ad slot i sits at
            // AD_POSITION + AD_POSITION_EVERY_COUNT * i, that is 1, 4, 7 for i = 0, 1, 2.
            dataList!!.remove(nativeAd!!.get(i))
            nativeAd!!.removeAt(i)
            notifyDataSetChanged()
        }
        nativeAd!!.add(i, ad)
        // An ad gets a row only if the list already reaches that slot. With 5 data items, slot 0
        // goes in at 1 (size 6), slot 1 at 4 (size 7), and slot 2 at 7 fails because 7 > 7 is
        // false; that ad is kept in nativeAd but never shown.
        if (dataList!!.size > AD_POSITION + AD_POSITION_EVERY_COUNT * i) {
            dataList.add(AD_POSITION + AD_POSITION_EVERY_COUNT * i, ad)
            notifyItemInserted(AD_POSITION + i * AD_POSITION_EVERY_COUNT)
        }
    }


    class TargetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title_text: TextView = itemView.findViewById(R.id.title_text)
        var desc_text: TextView = itemView.findViewById(R.id.desc_text)
        var adven_id: LinearLayout = itemView.findViewById(R.id.adven_id)
        var cat_icon: ImageView =
            itemView.findViewById(R.id.cat_icon)
    }

    class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nativeAdContainer: LinearLayout =
            itemView.findViewById<LinearLayout>(R.id.adContainer)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (i == ITEM_TYPE_AD) {
            val view: View = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.native_ads_row, viewGroup, false)
            viewHolder = NativeAdViewHolder(view)
        } else {
            val view: View =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.adventure_main_item, viewGroup, false)
            viewHolder = TargetViewHolder(view)
        }
        return viewHolder
    }

    interface AdapterCallback {
        fun onMethodCallback(adventureMainModel: AdventureMainModel?)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (viewHolder is TargetViewHolder) {
            val model: AdventureMainModel = dataList!![i] as AdventureMainModel
            viewHolder.title_text.text = model.title
            viewHolder.desc_text.text = model.detail
            viewHolder.cat_icon.setImageResource(model.icon)

            viewHolder.adven_id.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The click passes the model bound to this row. A null mAdapterCallback throws
                    // at click time, not at bind time.
                    mAdapterCallback!!.onMethodCallback(model)
                }
            })

        } else {
            // This branch assumes the element is a NativeAd, which holds because getItemViewType
            // chose the ad type from that same element.
            val holder: NativeAdViewHolder =
                viewHolder as NativeAdViewHolder
            val ad: NativeAd = dataList!![i] as NativeAd
            val nativeAdViewAttributes: NativeAdViewAttributes = NativeAdViewAttributes()
                .setTitleTextColor(mContext!!.getResources().getColor(R.color.colorPrimary))
                .setDescriptionTextColor(Color.LTGRAY)
                .setButtonColor(mContext.getResources().getColor(R.color.colorPrimary))
                .setButtonTextColor(Color.WHITE)

            val adView: View = NativeAdView.render(
                mContext, ad, NativeAdView.Type.HEIGHT_300,
                nativeAdViewAttributes
            )
            // Recycled holders can still contain an earlier ad view, so the container is cleared
            // before the new one is added.
            holder.nativeAdContainer.removeAllViews()
            holder.nativeAdContainer.addView(adView)
        }
    }


    override fun getItemCount(): Int {
        // A null list reports zero items, so getItemViewType and onBindViewHolder are never
        // reached with it.
        return if (dataList == null) 0 else dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        val isAd: Boolean = dataList!![position] is NativeAd
        return if (isAd) ITEM_TYPE_AD else ITEM_TYPE_DATA
    }

    init {
        // AD_POSITION_EVERY_COUNT doubles as the number of ads requested, and id is passed through
        // unchanged.
        fbNativeManager = NativeAdsManager(mContext, id, AD_POSITION_EVERY_COUNT)
    }
}
