/*
 * Shows a fixed list of ten countries and opens VerticalListActivity for the one tapped. After
 * building the list, onCreate takes one of three paths. If the stored "inapp" flag is true, the
 * list is attached with no ads. Otherwise, if Inter_AD_Controller_WE.isGoogleonPeriorty is set, up
 * to five Google native ads are loaded and spliced into the list before it is attached; if not,
 * CountryLIstAdapter_fb is attached and told to load its own ads. Taps come back through
 * onMethodCallback, and the kept Google ads are destroyed in onDestroy.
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
import com.lordanex.places.tourism.discover.explore.Adapter.CountryLIstAdapter
import com.lordanex.places.tourism.discover.explore.Adapter_FB.CountryLIstAdapter_fb
import com.lordanex.places.tourism.discover.explore.Ads.EnvyConstants_WE
import com.lordanex.places.tourism.discover.explore.Ads.Inter_AD_Controller_WE
import com.lordanex.places.tourism.discover.explore.Models.CountryListModel
import io.paperdb.Paper
import kotlinx.android.synthetic.main.activity_top_destination.*

class TopDestinationActivity : AppCompatActivity(), CountryLIstAdapter_fb.AdapterCallback {
    // Once ads are spliced in, this list mixes CountryListModel rows with UnifiedNativeAd items,
    // which is why the element type is Any.
    var arrayList: ArrayList<Any>? = null


    private var mNativeAds: ArrayList<UnifiedNativeAd>? = null

    var adapter: CountryLIstAdapter? = null
    var adapter_fb: CountryLIstAdapter_fb? = null
    private var adLoader: AdLoader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_destination)
        Paper.init(this)
        back_btn.setOnClickListener { finish() }



        arrayList = ArrayList()
        mNativeAds = ArrayList()



        arrayList!!.add(CountryListModel(1, R.drawable.france, "France", R.drawable.n1))
        arrayList!!.add(CountryListModel(2, R.drawable.spain, "Spain", R.drawable.n2))
        arrayList!!.add(CountryListModel(3, R.drawable.usa, "USA", R.drawable.n3))
        arrayList!!.add(CountryListModel(4, R.drawable.china, "China", R.drawable.n4))
        arrayList!!.add(CountryListModel(5, R.drawable.italy, "Italy", R.drawable.n5))
        arrayList!!.add(CountryListModel(6, R.drawable.turkey, "Turkey", R.drawable.n6))
        arrayList!!.add(CountryListModel(7, R.drawable.india, "India", R.drawable.n7))
        arrayList!!.add(CountryListModel(8, R.drawable.mexico, "Mexico", R.drawable.n8))
        arrayList!!.add(CountryListModel(9, R.drawable.pak, "Pakistan", R.drawable.n9))
        arrayList!!.add(CountryListModel(10, R.drawable.germany, "Germany", R.drawable.n10))


        // A missing "inapp" entry reads as false, so ads are used unless true was stored;
        // Paper.init above must run before this read.
        val inapp: Boolean = Paper.book().read("inapp", false)
        if(inapp){
            setrecycler()
        }else {

            if (Inter_AD_Controller_WE.isGoogleonPeriorty) {
                loadlistads()
            } else {
                loadMenuFbCase()
                // Must follow loadMenuFbCase, since adapter_fb only exists after it.
                fetchData()
            }
        }


        // Hides the loading indicator after three seconds on every path, even if ads never arrive;
        // setrecycler hides it sooner when it runs.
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
        adapter_fb = CountryLIstAdapter_fb(this, arrayList, this,resources.getString(R.string.native_advance_fb))
        recycler?.adapter = adapter_fb
    }


    private fun loadlistads() {
        adLoader = AdLoader.Builder(this, getString(R.string.native_advance))
            .forUnifiedNativeAd { unifiedNativeAd ->
                if(mNativeAds!!.size < 5) {
                    mNativeAds?.add(unifiedNativeAd)
                }
                // The callback may run once per ad, so splicing waits until isLoading is false and
                // happens only after the batch ends.
                if(!adLoader!!.isLoading){
                    insert_ads_to_list()
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    // A native ad failed to load, check if the ad loader has finished loading
                    // and if so, insert the ads into the list.
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.")
                    // If every request fails, this path still attaches the list, with no ads.
                    if (!adLoader!!.isLoading) {
                        insert_ads_to_list()
                    }
                }
            }).build()

        adLoader?.loadAds(AdRequest.Builder().build(), 5)
    }

    // insert ads into the list, one after every two items
    private fun insert_ads_to_list() {
        // With no ads, the list is attached as it is.
        if (mNativeAds!!.size <= 0) {
            setrecycler()
            return
        }
        // Each insert shifts the later rows, so stepping by three keeps two countries between ads:
        // five ads land at indexes 2, 5, 8, 11 and 14 of a 15-item list.
        var offset = 2
        for (ad in mNativeAds!!) {
            arrayList?.add(offset, ad)
            offset += 3
        }

        setrecycler()
    }

    // attach the list to the recycler
    private fun setrecycler() {
        loader_main_recycler.setVisibility(View.GONE)
        // Builds a new adapter over arrayList as it stands, including any ads just inserted; the
        // one-column grid acts as a vertical list.
        adapter = CountryLIstAdapter(this, arrayList, applicationContext)
        val mLayoutManager = GridLayoutManager(applicationContext, 1, LinearLayoutManager.VERTICAL, false)
        recycler.setLayoutManager(mLayoutManager)
        recycler.setAdapter(adapter)
    }

    // Sends the tapped country name as "list_type" and hands the intent to
    // EnvyConstants_WE.show_inter_ad instead of starting it here.
    override fun onMethodCallback(countryListModel: CountryListModel?) {
        val intent = Intent(this, VerticalListActivity::class.java).apply {
            putExtra("list_type", countryListModel?.country_name)
        }
        EnvyConstants_WE.show_inter_ad(this, intent)
    }

    override fun onDestroy() {
        // Releases each kept native ad before the activity is torn down.
        mNativeAds?.forEach { it.destroy() }
        super.onDestroy()
    }
}
