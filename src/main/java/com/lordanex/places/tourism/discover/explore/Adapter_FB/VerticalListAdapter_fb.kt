/*
 * Feeds a RecyclerView from a single dataList that holds both VerticalListModel items and Facebook
 * native ads. After construction with a placement id, initNativeAds starts loading. Each ad the
 * NativeAdsManager delivers passes through addNativeAd, which tracks it per slot in nativeAd and
 * splices it into dataList at a spaced index. The element's class decides its view type, and that
 * type picks both the inflated layout and how the row is bound.
 */
package com.lordanex.places.tourism.discover.explore.Adapter_FB

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdView
import com.facebook.ads.NativeAdViewAttributes
import com.facebook.ads.NativeAdsManager
import com.lordanex.places.tourism.discover.explore.Models.VerticalListModel
import com.lordanex.places.tourism.discover.explore.R

class VerticalListAdapter_fb(val mContext: Context?, val dataList: ArrayList<Any>?, val mAdapterCallback : AdapterCallback?,id: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Compared in onCreateViewHolder to choose the ad layout, so it must not equal ITEM_TYPE_DATA.
     */
    private val ITEM_TYPE_AD: Int = 1
    private val AD_POSITION: Int = 1
    private val AD_POSITION_EVERY_COUNT: Int = 3
    /**
     * Ads by slot index; it lets a reload unregister and drop the ad a slot held before.
     */
    private var nativeAd : ArrayList<NativeAd>? = ArrayList()
    /**
     * The manager is asked for at most 3 ads for the id passed in.
     */
    private var fbNativeManager: NativeAdsManager? = NativeAdsManager(mContext, id, 3)
    private var ITEM_TYPE_DATA: Int = 0

    /**
     * Insertion depends on dataList's size at load time, so fill the list first. A failed load
     * adds no ads and the list stays data-only.
     */
    fun initNativeAds(){
        fbNativeManager!!.setListener(object: NativeAdsManager.Listener {
            override fun onAdsLoaded() {
                // One pass per unique ad, giving slots 0 up to the count minus one.
                for (i in 0..fbNativeManager!!.uniqueNativeAdCount-1) {
                    val ad = fbNativeManager!!.nextNativeAd()
                    addNativeAd(i,ad)
                }
            }

            override fun onAdError(adError: AdError) {

            }
        })
        fbNativeManager!!.loadAds()
    }

    fun addNativeAd(i : Int,ad: NativeAd?) {
        if (ad == null) {
            return
        }
        // An ad already held at slot i is unregistered and removed from nativeAd, and from dataList
        // where it has a row, before the new one takes its place.
        if (nativeAd!!.size>i) {
            if (nativeAd!![i] != null) {
                nativeAd!![i].unregisterView()
                dataList!!.remove(nativeAd!![i])
                nativeAd!!.removeAt(i)
                notifyDataSetChanged()
            }
        }
        // The slot keeps the ad even if no row is inserted below.
        nativeAd!!.add(i, ad)
        // Place the ad at AD_POSITION and then after every AD_POSITION_EVERY_COUNT items
        if (dataList!!.size > (AD_POSITION+ (AD_POSITION_EVERY_COUNT*i))) {
            // Trace: a 10-item list gets ads at indexes 1, 4 and 7, because each index includes
            // ads added before it, leaving two data rows between ads. A 1-item list gets none.
            dataList.add(AD_POSITION + (i * AD_POSITION_EVERY_COUNT), ad)
            notifyItemInserted(AD_POSITION + (i * AD_POSITION_EVERY_COUNT))
        }
    }

    /**
     * The parameter i carries the view type, not the adapter position.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (i == ITEM_TYPE_AD) {
            val inflater = LayoutInflater.from(viewGroup.context)
            val view: View
            view = inflater.inflate(R.layout.native_ads_row, viewGroup, false)
            holder = NativeAdViewHolder(view)
        } else {
            val inflater = LayoutInflater.from(viewGroup.context)
            val view: View
            view = inflater.inflate(R.layout.vertical_list_item, viewGroup, false)
            holder = TargetViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The element is cast to VerticalListModel, and tapping the image passes that model to
        // mAdapterCallback.
        if(holder is TargetViewHolder){
            val model: VerticalListModel = dataList!![position] as VerticalListModel
            holder.image.setImageResource(model.image)
            holder.image.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mAdapterCallback!!.onMethodCallback(model)
                }
            })
        }else{
            holder as NativeAdViewHolder
            val ad = dataList!![position] as NativeAd
            val attributes = NativeAdViewAttributes()
                .setTitleTextColor(mContext!!.resources.getColor(R.color.colorPrimary))
                .setDescriptionTextColor(Color.LTGRAY)
                .setButtonColor(mContext.resources.getColor(R.color.colorPrimary))
                .setButtonTextColor(Color.WHITE)

            val adView =
                NativeAdView.render(mContext, ad, NativeAdView.Type.HEIGHT_300, attributes)
            // Clearing first drops any ad view a recycled holder kept from its previous row.
            holder.nativeAdContainer.removeAllViews()
            holder.nativeAdContainer.addView(adView)
        }
    }

    override fun getItemCount(): Int {
        // With no list the count is 0, so binding and getItemViewType never dereference a null
        // dataList.
        return if (dataList == null) 0 else dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only NativeAd elements become ad rows; the rest are bound as VerticalListModel.
        return if (dataList!![position] is NativeAd) {
            ITEM_TYPE_AD
        } else {
            ITEM_TYPE_DATA
        }
    }

    class TargetViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        var image : ImageView = itemView.findViewById(R.id.image)
    }

    class NativeAdViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var nativeAdContainer: LinearLayout =
            itemView.findViewById(R.id.adContainer)

    }

    /**
     * Implemented by the host screen to react to the tapped image's model.
     */
    interface AdapterCallback {
        fun onMethodCallback(verticalListModel : VerticalListModel?)
    }

}
