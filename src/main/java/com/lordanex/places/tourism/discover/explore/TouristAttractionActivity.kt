/*
 * Shows six tourist-attraction categories under a "Tourist Attraction" heading and opens
 * VerticalListActivity for the one tapped. When the stored "inapp" flag is true, onCreate attaches
 * the list without ads. Otherwise, if Inter_AD_Controller_WE.isGoogleonPeriorty is set, it loads
 * up to NUMBER_OF_ADS Google native ads and splices them in before attaching
 * TouristAttractionAdapter. If neither holds, it attaches TouristAttractionAdapter_fb and has it
 * load its own ads. Taps return through onMethodCallback, and kept Google ads are destroyed in
 * onDestroy.
 */
package com.lordanex.places.tourism.discover.explore

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.lordanex.places.tourism.discover.explore.Adapter.TouristAttractionAdapter
import com.lordanex.places.tourism.discover.explore.Adapter_FB.TouristAttractionAdapter_fb
import com.lordanex.places.tourism.discover.explore.Ads.EnvyConstants_WE
import com.lordanex.places.tourism.discover.explore.Ads.Inter_AD_Controller_WE
import com.lordanex.places.tourism.discover.explore.Models.VerticalListModel
import io.paperdb.Paper
import kotlinx.android.synthetic.main.activity_tourist_attraction.*

class TouristAttractionActivity : AppCompatActivity(), TouristAttractionAdapter_fb.AdapterCallback {
    // Holds VerticalListModel rows and, on the Google path, the UnifiedNativeAd items inserted
    // between them.
    var arrayList_data: ArrayList<Any>? = null




    private var mNativeAds: ArrayList<UnifiedNativeAd>? = null
    // Serves both as the number of ads requested and as the cap on how many are kept.
    var NUMBER_OF_ADS = 3

    var adapter: TouristAttractionAdapter? = null
    var adapter_fb: TouristAttractionAdapter_fb? = null
    private var adLoader: AdLoader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tourist_attraction)
        Paper.init(this)

        back_btn.setOnClickListener { finish() }

        arrayList_data = ArrayList()
        mNativeAds = ArrayList()

        text1.setText("Tourist ")
        text2.setText("Attraction")

        NUMBER_OF_ADS = 3

        // Rows keep this order; ads are later inserted between them by index.
        arrayList_data!!.add(VerticalListModel(1, R.drawable.mb_1, "castle"))
        arrayList_data!!.add(VerticalListModel(1, R.drawable.mb_2, "cave"))
        arrayList_data!!.add(VerticalListModel(1, R.drawable.mb_3, "monument"))
        arrayList_data!!.add(VerticalListModel(1, R.drawable.mb_4, "gigantic"))
        arrayList_data!!.add(VerticalListModel(1, R.drawable.mb_5, "museum"))
        arrayList_data!!.add(VerticalListModel(1, R.drawable.mb_6, "park"))


        // Defaults to false when no "inapp" entry is stored, so ads are used unless true was
        // saved.
        val inapp: Boolean = Paper.book().read("inapp", false)
        if(inapp){
            setrecycler()
        }else {

            if (Inter_AD_Controller_WE.isGoogleonPeriorty) {
                loadlistads()
            } else {
                loadMenuFbCase()
                // Only does work after loadMenuFbCase has created adapter_fb.
                fetchData()
            }
        }


        // A three-second fallback hides the spinner on every path, covering ad loads that never
        // complete.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            loader_main_recycler.setVisibility(View.GONE)
        }, 3000)




    }







    private fun fetchData() {
        adapter_fb?.notifyDataSetChanged()
        adapter_fb?.initNativeAds()
    }

    private fun loadMenuFbCase() {
        val linearLayoutManagerVertical = LinearLayoutManager(this)
        recycler?.setHasFixedSize(true)
        recycler?.layoutManager = linearLayoutManagerVertical
        adapter_fb = TouristAttractionAdapter_fb(this, arrayList_data, this,resources.getString(R.string.native_advance_fb))
        recycler?.adapter = adapter_fb
    }


    private fun loadlistads() {
        adLoader = AdLoader.Builder(this, getString(R.string.native_advance))
            .forUnifiedNativeAd { unifiedNativeAd ->
                if(mNativeAds!!.size < NUMBER_OF_ADS) {
                    mNativeAds?.add(unifiedNativeAd)
                }
                // Splices only once isLoading turns false, so the list is rebuilt after the whole
                // batch rather than once per ad.
                if(!adLoader!!.isLoading){
                    insert_ads_to_list()
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    // A native ad failed to load, check if the ad loader has finished loading
                    // and if so, insert the ads into the list.
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.")
                    // The failure listener makes the same check, so the list is still attached
                    // when the last request fails.
                    if (!adLoader!!.isLoading) {
                        insert_ads_to_list()
                    }
                }
            }).build()

        adLoader?.loadAds(AdRequest.Builder().build(), NUMBER_OF_ADS)
    }

    // insert ads into the list, one after every two items
    private fun insert_ads_to_list() {
        // With no ads, the list is attached as it is.
        if (mNativeAds!!.size <= 0) {
            setrecycler()
            return
        }
        // With all three ads, indexes 2, 5 and 8 hold ads, giving two categories then an ad,
        // repeated, in a 9-item list; the last insert lands at the end.
        var offset = 2
        for (ad in mNativeAds!!) {
            arrayList_data?.add(offset, ad)
            offset += 3
        }
        setrecycler()
    }

    // attach the list to the recycler
    private fun setrecycler() {
        loader_main_recycler.setVisibility(View.GONE)
        // Creates a fresh adapter over arrayList_data as it stands; the one-column grid behaves as
        // a vertical list.
        adapter = TouristAttractionAdapter(this, arrayList_data, applicationContext)
        val mLayoutManager = GridLayoutManager(applicationContext, 1, LinearLayoutManager.VERTICAL, false)
        recycler.setLayoutManager(mLayoutManager)
        recycler.setAdapter(adapter)
    }

    // Passes the model's type as "list_type"; the intent goes to EnvyConstants_WE.show_inter_ad,
    // not startActivity.
    override fun onMethodCallback(verticalListModel: VerticalListModel?) {
        val intent = Intent(this, VerticalListActivity::class.java).apply {
            putExtra("list_type", verticalListModel?.type)
        }
        EnvyConstants_WE.show_inter_ad(this, intent)
    }

    override fun onDestroy() {
        // Destroys each kept ad before the activity is destroyed.
        mNativeAds?.forEach { it.destroy() }
        super.onDestroy()
    }
}
