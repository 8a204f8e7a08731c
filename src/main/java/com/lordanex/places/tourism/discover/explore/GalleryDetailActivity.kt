/*
 * Shows the gallery items stored by Paper under "gallery_detail_list" in a RecyclerView, picking
 * one of three setups in onCreate from the stored "inapp" flag and
 * Inter_AD_Controller_WE.isGoogleonPeriorty. When "inapp" is true, GalleryDetailAdapter is set at
 * once on the list as stored. Otherwise, either up to NUMBER_OF_ADS native ads are requested
 * through AdLoader and spliced into arrayList_data before the same adapter is set, or
 * GalleryDetailAdapter_fb gets the list and a string resource and starts its own native ads.
 * Native ads kept in mNativeAds are destroyed in onDestroy.
 */
package com.lordanex.places.tourism.discover.explore

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.lordanex.places.tourism.discover.explore.Adapter.GalleryDetailAdapter
import com.lordanex.places.tourism.discover.explore.Adapter_FB.GalleryDetailAdapter_fb
import com.lordanex.places.tourism.discover.explore.Ads.Inter_AD_Controller_WE

import io.paperdb.Paper

import java.util.ArrayList

class GalleryDetailActivity : AppCompatActivity() {
    private var adLoader: AdLoader? = null
    private var mNativeAds: ArrayList<UnifiedNativeAd>? = null
    var NUMBER_OF_ADS: Int = 0
    var adapter: GalleryDetailAdapter? = null
    var arrayList_data: ArrayList<Any>? = null
    var adapter_fb: GalleryDetailAdapter_fb? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_detail)
        // Paper.init has to run before any Paper.book() read below.
        Paper.init(this)
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })



        mNativeAds = ArrayList()
        // Set before loadlistads, which uses it both as the request count and as the cap on kept
        // ads.
        NUMBER_OF_ADS = 3

        // Null when the key was never stored, so later uses go through safe calls.
        arrayList_data = Paper.book().read<ArrayList<Any>>("gallery_detail_list", null)



        // The flag defaults to false when never stored; when true, no ads are requested.
        val inapp = Paper.book().read<Boolean>("inapp", false)!!
        if (inapp) {
            setrecycler()
        } else {
            if (Inter_AD_Controller_WE.isGoogleonPeriorty) {
                loadlistads()
            } else {
                loadMenuFbCase()
                // Must follow loadMenuFbCase, since fetchData reaches adapter_fb only through safe
                // calls and would do nothing if it were still null.
                fetchData()

            }

        }
        // Hides the loader after 3000 ms on every path, including when ad callbacks never arrive.
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<RelativeLayout>(R.id.loader_main_recycler).visibility = View.GONE
        }, 3000)


    }

    private fun fetchData() {
        adapter_fb?.notifyDataSetChanged()
        adapter_fb?.initNativeAds()
    }

    private fun loadMenuFbCase() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler)?.setLayoutManager(layoutManager)
        adapter_fb = GalleryDetailAdapter_fb(this, arrayList_data, resources.getString(R.string.native_advance_fb))
        findViewById<RecyclerView>(R.id.recycler)?.setAdapter(adapter_fb)
    }

    private fun loadlistads() {
        adLoader = AdLoader.Builder(this, getString(R.string.native_advance))
                .forUnifiedNativeAd { unifiedNativeAd ->
                    // A native ad loaded successfully, check if the ad loader has finished loading
                    // and if so, insert the ads into the list.

                    if (mNativeAds!!.size < NUMBER_OF_ADS) {
                        // Ads arriving after the cap is reached are not added to the list.
                        mNativeAds?.add(unifiedNativeAd)
                    }
                    // Becomes false only once the whole batch has reported, so the list is built a
                    // single time per loadAds call.
                    if (!adLoader!!.isLoading) {
                        insert_ads_to_list()
                    }


                }
                .withAdListener(
                        object : AdListener() {
                            // A failure also checks whether the batch is done, so even a batch
                            // where every ad fails still shows the list through the empty branch
                            // of insert_ads_to_list.
                            override fun onAdFailedToLoad(errorCode: Int) {

                                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.")
                                if (!adLoader!!.isLoading) {
                                    insert_ads_to_list()
                                }
                            }
                        }).build()


        adLoader?.loadAds(AdRequest.Builder().build(), NUMBER_OF_ADS)
    }

    private fun insert_ads_to_list() {
        // With no ads, the list is shown unchanged.
        if (mNativeAds!!.size <= 0) {
            setrecycler()
            return
        }

        // Place an ad after every two items, starting at position 2
        var offset = 2
        // Each insert shifts later items by one, so a step of 3 leaves two items between ads.
        // Example: 5 items and 3 ads put ads at 2 (size 6), then 5 (size 7), then 8 > 7 stops the
        // loop.
        for (ad in mNativeAds!!) {
            // An offset equal to the size is allowed and appends at the end; a null list counts as
            // 0, so the loop stops at the first ad.
            if (offset > (arrayList_data?.size ?: 0)) {
                break
            }
            arrayList_data?.add(offset, ad)
            offset += 3
        }


        setrecycler()
    }

    private fun setrecycler() {
        // Hides the loader immediately instead of waiting for the delayed hide.
        findViewById<RelativeLayout>(R.id.loader_main_recycler).visibility = View.GONE
        adapter = GalleryDetailAdapter(this, arrayList_data, applicationContext)
        // One span makes the grid a single vertical column.
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(applicationContext, 1, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.recycler).setAdapter(adapter)

    }

    override fun onDestroy() {
        // Releases each kept native ad before the activity is torn down.
        mNativeAds?.forEach { it.destroy() }
        super.onDestroy()
    }
}
