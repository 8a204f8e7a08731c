/*
 * Shows a RecyclerView gallery of images, given as URL strings in a shared dataList, with Facebook
 * native ads placed among them. initNativeAds starts the load, and each ad that arrives goes
 * through addNativeAd into the nativeAd slot list and into dataList at spaced positions.
 * getItemViewType tells rows apart by whether the element is a NativeAd. Image rows are loaded
 * with Glide, and ad rows are rendered into a container.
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

import com.bumptech.glide.Glide
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdView
import com.facebook.ads.NativeAdViewAttributes
import com.facebook.ads.NativeAdsManager
import com.lordanex.places.tourism.discover.explore.R

import java.util.ArrayList

/**
 * dataList is changed in place by addNativeAd, so the caller's list gains NativeAd elements.
 */
class GalleryDetailAdapter_fb constructor(val mContext: Context?, val dataList: ArrayList<Any>?,
id: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Item view types
    private var ITEM_TYPE_DATA = 0
    private val ITEM_TYPE_AD = 1

    /**
     * Ad slot i goes to position 1 + 3 * i of the list as it stands, so ads 0, 1 and 2 land at 1,
     * 4 and 7, with two images between them.
     */
    private val AD_POSITION = 1 // position of the first ad
    private val AD_POSITION_EVERY_COUNT =
        3 // step between ad positions

    // Facebook native ad
    private var fbNativeManager: NativeAdsManager?
    private var nativeAd: ArrayList<NativeAd>?


    init {
        nativeAd = ArrayList()
        // Requests 3 ads; nothing loads until initNativeAds attaches the listener and calls
        // loadAds.
        fbNativeManager = NativeAdsManager(mContext, id, 3)
    }

    fun initNativeAds() {
        fbNativeManager!!.setListener(object : NativeAdsManager.Listener {
            override fun onAdsLoaded() {
                // Slots are filled from 0 upward, matching what nativeAd.add(i, ...) in
                // addNativeAd needs.
                for (i in 0 until fbNativeManager!!.getUniqueNativeAdCount()) {
                    val next = fbNativeManager!!.nextNativeAd()
                    addNativeAd(i, next)
                }
            }

            // Load errors are ignored, which leaves the gallery without ads.
            override fun onAdError(adError: AdError) {}
        })
        fbNativeManager!!.loadAds()

    }

    /**
     * A repeat call for an occupied slot unregisters the old ad and removes it from both lists
     * before the new one goes in; a null ad is ignored.
     */
    fun addNativeAd(i: Int, fbNativeManagerNativeAd: NativeAd?) {

        if (fbNativeManagerNativeAd == null)
            return

        // add/replace the ad to adapter
        if (nativeAd!!.size > i) {
            if (nativeAd!!.get(i) != null) {
                nativeAd!!.get(i).unregisterView()
                dataList!!.remove(nativeAd!!.get(i))
                nativeAd!!.removeAt(i)
                notifyDataSetChanged()
            }
        }
        nativeAd!!.add(i, fbNativeManagerNativeAd)
        // With 3 images, slot 0 goes in at position 1, but slot 1 needs a size above 4 and is
        // skipped, so that ad is kept in nativeAd with no row.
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
                LayoutInflater.from(viewGroup.context).inflate(R.layout.vertical_list_item, viewGroup, false)
            holder = TargetViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is TargetViewHolder) {
            // Any element that is not a NativeAd is expected to be a String URL, and any other
            // type fails this cast.
            val imageUrl: String = dataList!!.get(position) as String

            Glide.with(mContext!!)
                .load(imageUrl)
                .into(viewHolder.image)
        }
        else {
            var mNativeAdViewHolder: NativeAdViewHolder = viewHolder as NativeAdViewHolder

            var fbNativeAd: NativeAd = dataList!!.get(position) as NativeAd
            var viewAttributes: NativeAdViewAttributes = NativeAdViewAttributes()
                .setTitleTextColor(mContext!!.getResources().getColor(R.color.colorPrimary))
                .setDescriptionTextColor(Color.LTGRAY)
                .setButtonColor(mContext.getResources().getColor(R.color.colorPrimary))
                .setButtonTextColor(Color.WHITE)
            var mNativeAdView =NativeAdView.render(mContext, fbNativeAd,NativeAdView.Type.HEIGHT_300,viewAttributes)
            // The recycled container may still hold an earlier ad view, so it is cleared first.
            mNativeAdViewHolder.nativeAdContainer.removeAllViews()
            mNativeAdViewHolder.nativeAdContainer.addView(mNativeAdView)
        }
    }

    override fun getItemCount(): Int {
        // A null list gives an empty adapter, so getItemViewType and onBindViewHolder are not
        // reached with it.
        return if (dataList == null) 0 else dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        var itemType: Int = ITEM_TYPE_DATA

        // Only the element's runtime class decides the row kind.
        if (dataList!!.get(position) is NativeAd) {
            itemType = ITEM_TYPE_AD
        }

        return itemType
    }

    class TargetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Found once when the holder is created and reused on every bind.
         */
        var image : ImageView = itemView.findViewById(R.id.image)

    }

    class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nativeAdContainer: LinearLayout

        init {
            nativeAdContainer = itemView.findViewById(R.id.adContainer)
        }
    }

}
