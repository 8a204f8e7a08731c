/*
 * Shows one vertical list of place cards chosen by the "list_type" intent extra, with native ads
 * mixed in unless a stored "inapp" flag is true. onCreate fills arrayList with VerticalListModel
 * entries for the matching category, sets the two header texts and NUMBER_OF_ADS, then takes one
 * of three paths: the plain list through setrecycler, Google native ads through loadlistads,
 * insert_ads_to_list and setrecycler, or VerticalListAdapter_fb through loadMenuFbCase and
 * fetchData. arrayList is shared by the ad loader and both adapters, so it has to be filled before
 * any of those paths runs. onMethodCallback, the VerticalListAdapter_fb.AdapterCallback hook,
 * opens DetailActivity with the chosen model's id and type. Both the on-screen back button and
 * system back call EnvyConstants_WE.show_inter_ad before finishing.
 */
package com.lordanex.places.tourism.discover.explore

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.lordanex.places.tourism.discover.explore.Adapter.VerticalListAdapter
import com.lordanex.places.tourism.discover.explore.Adapter_FB.VerticalListAdapter_fb
import com.lordanex.places.tourism.discover.explore.Ads.EnvyConstants_WE
import com.lordanex.places.tourism.discover.explore.Ads.EnvyLoadShowInter_WE
import com.lordanex.places.tourism.discover.explore.Ads.Inter_AD_Controller_WE
import com.lordanex.places.tourism.discover.explore.Models.VerticalListModel

import io.paperdb.Paper

/**
 * Implements VerticalListAdapter_fb.AdapterCallback so that loadMenuFbCase can pass this activity
 * to the Facebook adapter as its callback target.
 */
class VerticalListActivity : AppCompatActivity(), VerticalListAdapter_fb.AdapterCallback {
    /**
     * Google native ads gathered by loadlistads, never more than NUMBER_OF_ADS of them;
     * insert_ads_to_list splices them into arrayList, and onDestroy destroys each one.
     */
    private var mNativeAds: ArrayList<UnifiedNativeAd>? = null
    /**
     * Kept as a field so the load and failure listeners can check isLoading to find out whether
     * the requested batch is still in progress.
     */
    private var adLoader: AdLoader? = null
    /**
     * Set per category in onCreate, 5 for "popular" and 3 for every other matched branch; it stays
     * 0 when the extra matches no branch.
     */
    var NUMBER_OF_ADS = 0
    var adapter: VerticalListAdapter? = null
    var adapter_fb: VerticalListAdapter_fb? = null
    /**
     * Typed as Any because it holds both VerticalListModel entries and UnifiedNativeAd objects
     * once ads are inserted; the same instance is handed to whichever adapter is built.
     */
    var arrayList: ArrayList<Any>? = null

    // inters
    private var envy_inter: EnvyLoadShowInter_WE? = null

    /**
     * Requests an interstitial, passing both the Google and the Facebook id strings; envy_inter
     * must be assigned first, or the !! throws.
     */
    private fun loadInterFirst() {
        envy_inter!!.loadInterstitial(
            this,
            getString(R.string.InterstitialAd_id),
            getString(R.string.facebook_interstitial_one)
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vertical_list)

        //load interstitial
        envy_inter = EnvyLoadShowInter_WE.getInstance(this)
        // Runs right after envy_inter is set, which is the precondition loadInterFirst relies on.
        loadInterFirst()




        // Must run before the Paper.book().read call further down in onCreate, which reads the
        // "inapp" flag.
        Paper.init(this)
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Asks for an interstitial before finish; onBackPressed repeats the same two
                // steps, so the back button and system back behave alike.
                EnvyConstants_WE.show_inter_ad(this@VerticalListActivity, null)
                finish()
            }
        })
        arrayList = ArrayList()
        mNativeAds = ArrayList()
        // May be null when the intent carries no "list_type"; Kotlin's nullable String.equals
        // returns false for a null receiver compared with a non-null string, so no branch matches
        // and arrayList stays empty.
        val extra = intent.getStringExtra("list_type")
        // Only this branch compares case-sensitively; every later branch passes ignoreCase = true,
        // so "Popular" would fall through to no match.
        if (extra.equals("popular")) {
            findViewById<TextView>(R.id.text1).setText("Popular ")
            findViewById<TextView>(R.id.text2).setText("Places")
            // With 20 items and 5 ads, insert_ads_to_list places ads at indices 2, 5, 8, 11 and
            // 14, giving a final list of 25 entries.
            NUMBER_OF_ADS = 5
            // Each model takes a running id starting at 1, a drawable and a type string; ids
            // restart at 1 in every category, so the id and the type together identify an entry
            // when onMethodCallback forwards them.
            arrayList!!.add(VerticalListModel(1, R.drawable.p1, "popular"))
            arrayList!!.add(VerticalListModel(2, R.drawable.p2, "popular"))
            arrayList!!.add(VerticalListModel(3, R.drawable.p3, "popular"))
            arrayList!!.add(VerticalListModel(4, R.drawable.p4, "popular"))
            arrayList!!.add(VerticalListModel(5, R.drawable.p5, "popular"))
            arrayList!!.add(VerticalListModel(6, R.drawable.p6, "popular"))
            arrayList!!.add(VerticalListModel(7, R.drawable.p7, "popular"))
            arrayList!!.add(VerticalListModel(8, R.drawable.p8, "popular"))
            arrayList!!.add(VerticalListModel(9, R.drawable.p9, "popular"))
            arrayList!!.add(VerticalListModel(10, R.drawable.p10, "popular"))
            arrayList!!.add(VerticalListModel(11, R.drawable.p11, "popular"))
            arrayList!!.add(VerticalListModel(12, R.drawable.p12, "popular"))
            arrayList!!.add(VerticalListModel(13, R.drawable.p13, "popular"))
            arrayList!!.add(VerticalListModel(14, R.drawable.p14, "popular"))
            arrayList!!.add(VerticalListModel(15, R.drawable.p15, "popular"))
            arrayList!!.add(VerticalListModel(16, R.drawable.p16, "popular"))
            arrayList!!.add(VerticalListModel(17, R.drawable.p17, "popular"))
            arrayList!!.add(VerticalListModel(18, R.drawable.p18, "popular"))
            arrayList!!.add(VerticalListModel(19, R.drawable.p19, "popular"))
            arrayList!!.add(VerticalListModel(20, R.drawable.p20, "popular"))
        } else if (extra.equals("trekking", true)) {
            findViewById<TextView>(R.id.text1).setText("Trekking ")
            findViewById<TextView>(R.id.text2).setText("")
            // Six items with three ads: the ads land at indices 2, 5 and 8, and the last one is
            // appended at the very end of the list.
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.treck_1, "trekking"))
            arrayList!!.add(VerticalListModel(2, R.drawable.treck_2, "trekking"))
            arrayList!!.add(VerticalListModel(3, R.drawable.treck_3, "trekking"))
            arrayList!!.add(VerticalListModel(4, R.drawable.treck_4, "trekking"))
            arrayList!!.add(VerticalListModel(5, R.drawable.treck_5, "trekking"))
            arrayList!!.add(VerticalListModel(6, R.drawable.treck_6, "trekking"))
        } else if (extra.equals("surfing", true)) {
            findViewById<TextView>(R.id.text1).setText("Surfing ")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.surf1, "surfing"))
            arrayList!!.add(VerticalListModel(2, R.drawable.surf2, "surfing"))
            arrayList!!.add(VerticalListModel(3, R.drawable.surf3, "surfing"))
            arrayList!!.add(VerticalListModel(4, R.drawable.surf4, "surfing"))
            arrayList!!.add(VerticalListModel(5, R.drawable.surf5, "surfing"))
            arrayList!!.add(VerticalListModel(6, R.drawable.surf6, "surfing"))
        } else if (extra.equals("rafting", true)) {
            findViewById<TextView>(R.id.text1).setText("Rafting ")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.rf_1, "rafting"))
            arrayList!!.add(VerticalListModel(2, R.drawable.rf_2, "rafting"))
            arrayList!!.add(VerticalListModel(3, R.drawable.rf_3, "rafting"))
            arrayList!!.add(VerticalListModel(4, R.drawable.rf_4, "rafting"))
            arrayList!!.add(VerticalListModel(5, R.drawable.rf_5, "rafting"))
            arrayList!!.add(VerticalListModel(6, R.drawable.rf_6, "rafting"))
        } else if (extra.equals("paragliding", true)) {
            findViewById<TextView>(R.id.text1).setText("Paragliding")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.pr_1, "paragliding"))
            arrayList!!.add(VerticalListModel(2, R.drawable.pr_2, "paragliding"))
            arrayList!!.add(VerticalListModel(3, R.drawable.pr_3, "paragliding"))
            arrayList!!.add(VerticalListModel(4, R.drawable.pr_4, "paragliding"))
            arrayList!!.add(VerticalListModel(5, R.drawable.pr_5, "paragliding"))
            arrayList!!.add(VerticalListModel(6, R.drawable.pr_6, "paragliding"))
        } else if (extra.equals("skiing", true)) {
            findViewById<TextView>(R.id.text1).setText("Skiing")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.ski_1, "skiing"))
            arrayList!!.add(VerticalListModel(2, R.drawable.ski_2, "skiing"))
            arrayList!!.add(VerticalListModel(3, R.drawable.ski_3, "skiing"))
            arrayList!!.add(VerticalListModel(4, R.drawable.ski_4, "skiing"))
            arrayList!!.add(VerticalListModel(5, R.drawable.ski_5, "skiing"))
            arrayList!!.add(VerticalListModel(6, R.drawable.ski_6, "skiing"))
        } else if (extra.equals("bungee", true) || extra.equals("bungee jumping", true)) {
            findViewById<TextView>(R.id.text1).setText("Bungee ")
            findViewById<TextView>(R.id.text2).setText("Jumping")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.bg_1, "bungee"))
            arrayList!!.add(VerticalListModel(2, R.drawable.bg_2, "bungee"))
            arrayList!!.add(VerticalListModel(3, R.drawable.bg_3, "bungee"))
            arrayList!!.add(VerticalListModel(4, R.drawable.bg_4, "bungee"))
            arrayList!!.add(VerticalListModel(5, R.drawable.bg_5, "bungee"))
            arrayList!!.add(VerticalListModel(6, R.drawable.bg_6, "bungee"))
        } else if (extra.equals("france", true)) {
            findViewById<TextView>(R.id.text1).setText("France")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.frc_1, "france"))
            arrayList!!.add(VerticalListModel(2, R.drawable.frc_2, "france"))
            arrayList!!.add(VerticalListModel(3, R.drawable.frc_3, "france"))
            arrayList!!.add(VerticalListModel(4, R.drawable.frc_4, "france"))
            arrayList!!.add(VerticalListModel(5, R.drawable.frc_5, "france"))
            arrayList!!.add(VerticalListModel(6, R.drawable.frc_6, "france"))
        } else if (extra.equals("spain", true)) {
            findViewById<TextView>(R.id.text1).setText("Spain")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.sp_1, "spain"))
            arrayList!!.add(VerticalListModel(2, R.drawable.sp_2, "spain"))
            arrayList!!.add(VerticalListModel(3, R.drawable.sp_3, "spain"))
            arrayList!!.add(VerticalListModel(4, R.drawable.sp_4, "spain"))
            arrayList!!.add(VerticalListModel(5, R.drawable.sp_5, "spain"))
            arrayList!!.add(VerticalListModel(6, R.drawable.sp_6, "spain"))
        } else if (extra.equals("usa", true)) {
            findViewById<TextView>(R.id.text1).setText("USA")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.am_1, "usa"))
            arrayList!!.add(VerticalListModel(2, R.drawable.am_2, "usa"))
            arrayList!!.add(VerticalListModel(3, R.drawable.am_3, "usa"))
            arrayList!!.add(VerticalListModel(4, R.drawable.am_4, "usa"))
            arrayList!!.add(VerticalListModel(5, R.drawable.am_5, "usa"))
            arrayList!!.add(VerticalListModel(6, R.drawable.am_6, "usa"))
        } else if (extra.equals("china", true)) {
            findViewById<TextView>(R.id.text1).setText("China")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.ch_1, "china"))
            arrayList!!.add(VerticalListModel(2, R.drawable.ch_2, "china"))
            arrayList!!.add(VerticalListModel(3, R.drawable.ch_3, "china"))
            arrayList!!.add(VerticalListModel(4, R.drawable.ch_4, "china"))
            arrayList!!.add(VerticalListModel(5, R.drawable.ch_5, "china"))
            arrayList!!.add(VerticalListModel(6, R.drawable.ch_6, "china"))
        } else if (extra.equals("italy", true)) {
            findViewById<TextView>(R.id.text1).setText("Italy")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.it_1, "italy"))
            arrayList!!.add(VerticalListModel(2, R.drawable.it_2, "italy"))
            arrayList!!.add(VerticalListModel(3, R.drawable.it_3, "italy"))
            arrayList!!.add(VerticalListModel(4, R.drawable.it_4, "italy"))
            arrayList!!.add(VerticalListModel(5, R.drawable.it_5, "italy"))
            arrayList!!.add(VerticalListModel(6, R.drawable.it_6, "italy"))
        } else if (extra.equals("turkey", true)) {
            findViewById<TextView>(R.id.text1).setText("Turkey")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.tu_1, "turkey"))
            arrayList!!.add(VerticalListModel(2, R.drawable.tu_2, "turkey"))
            arrayList!!.add(VerticalListModel(3, R.drawable.tu_3, "turkey"))
            arrayList!!.add(VerticalListModel(4, R.drawable.tu_4, "turkey"))
            arrayList!!.add(VerticalListModel(5, R.drawable.tu_5, "turkey"))
            arrayList!!.add(VerticalListModel(6, R.drawable.tu_6, "turkey"))
        } else if (extra.equals("india", true)) {
            findViewById<TextView>(R.id.text1).setText("India")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.ind_1, "india"))
            arrayList!!.add(VerticalListModel(2, R.drawable.ind_2, "india"))
            arrayList!!.add(VerticalListModel(3, R.drawable.ind_3, "india"))
            arrayList!!.add(VerticalListModel(4, R.drawable.ind_4, "india"))
            arrayList!!.add(VerticalListModel(5, R.drawable.ind_5, "india"))
            arrayList!!.add(VerticalListModel(6, R.drawable.ind_6, "india"))
        } else if (extra.equals("mexico", true)) {
            findViewById<TextView>(R.id.text1).setText("Mexico")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.m1, "mexico"))
            arrayList!!.add(VerticalListModel(2, R.drawable.m2, "mexico"))
            arrayList!!.add(VerticalListModel(3, R.drawable.m3, "mexico"))
            arrayList!!.add(VerticalListModel(4, R.drawable.m4, "mexico"))
            arrayList!!.add(VerticalListModel(5, R.drawable.m5, "mexico"))
            arrayList!!.add(VerticalListModel(6, R.drawable.m6, "mexico"))
        } else if (extra.equals("pakistan", true)) {
            findViewById<TextView>(R.id.text1).setText("Pakistan")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.pa1, "pakistan"))
            arrayList!!.add(VerticalListModel(2, R.drawable.pa2, "pakistan"))
            arrayList!!.add(VerticalListModel(3, R.drawable.pa3, "pakistan"))
            arrayList!!.add(VerticalListModel(4, R.drawable.pa4, "pakistan"))
            arrayList!!.add(VerticalListModel(5, R.drawable.pa5, "pakistan"))
            arrayList!!.add(VerticalListModel(6, R.drawable.pa6, "pakistan"))
        } else if (extra.equals("german", true) || extra.equals("germany", true)) {
            findViewById<TextView>(R.id.text1).setText("Germany")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.ger_1, "german"))
            arrayList!!.add(VerticalListModel(2, R.drawable.ger_2, "german"))
            arrayList!!.add(VerticalListModel(3, R.drawable.ger_3, "german"))
            arrayList!!.add(VerticalListModel(4, R.drawable.ger_4, "german"))
            arrayList!!.add(VerticalListModel(5, R.drawable.ger_5, "german"))
            arrayList!!.add(VerticalListModel(6, R.drawable.ger_6, "german"))
        } else if (extra.equals("gigantic", true)) {
            findViewById<TextView>(R.id.text1).setText("Gigantic ")
            findViewById<TextView>(R.id.text2).setText("Structures")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.gs_1, "gigantic"))
            arrayList!!.add(VerticalListModel(2, R.drawable.gs_2, "gigantic"))
            arrayList!!.add(VerticalListModel(3, R.drawable.gs_3, "gigantic"))
            arrayList!!.add(VerticalListModel(4, R.drawable.gs_4, "gigantic"))
            arrayList!!.add(VerticalListModel(5, R.drawable.gs_5, "gigantic"))
            arrayList!!.add(VerticalListModel(6, R.drawable.gs_6, "gigantic"))
        } else if (extra.equals("museum", true)) {
            findViewById<TextView>(R.id.text1).setText("Museums")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.mu_1, "museum"))
            arrayList!!.add(VerticalListModel(2, R.drawable.mu_2, "museum"))
            arrayList!!.add(VerticalListModel(3, R.drawable.mu_3, "museum"))
            arrayList!!.add(VerticalListModel(4, R.drawable.mu_4, "museum"))
            arrayList!!.add(VerticalListModel(5, R.drawable.mu_5, "museum"))
            arrayList!!.add(VerticalListModel(6, R.drawable.mu_6, "museum"))
        } else if (extra.equals("monument", true)) {
            findViewById<TextView>(R.id.text1).setText("Monuments")
            findViewById<TextView>(R.id.text2).setText("")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.mo_1, "monument"))
            arrayList!!.add(VerticalListModel(2, R.drawable.mo_2, "monument"))
            arrayList!!.add(VerticalListModel(3, R.drawable.mo_3, "monument"))
            arrayList!!.add(VerticalListModel(4, R.drawable.mo_4, "monument"))
            arrayList!!.add(VerticalListModel(5, R.drawable.mo_5, "monument"))
            arrayList!!.add(VerticalListModel(6, R.drawable.mo_6, "monument"))
        } else if (extra.equals("park", true)) {
            findViewById<TextView>(R.id.text1).setText("National ")
            findViewById<TextView>(R.id.text2).setText("Parks")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.np_1, "park"))
            arrayList!!.add(VerticalListModel(2, R.drawable.np_2, "park"))
            arrayList!!.add(VerticalListModel(3, R.drawable.np_3, "park"))
            arrayList!!.add(VerticalListModel(4, R.drawable.np_4, "park"))
            arrayList!!.add(VerticalListModel(5, R.drawable.np_5, "park"))
            arrayList!!.add(VerticalListModel(6, R.drawable.np_6, "park"))
        } else if (extra.equals("castle", true)) {
            findViewById<TextView>(R.id.text1).setText("Castles and ")
            findViewById<TextView>(R.id.text2).setText("Palaces")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.ca_1, "castle"))
            arrayList!!.add(VerticalListModel(2, R.drawable.ca_2, "castle"))
            arrayList!!.add(VerticalListModel(3, R.drawable.ca_3, "castle"))
            arrayList!!.add(VerticalListModel(4, R.drawable.ca_4, "castle"))
            arrayList!!.add(VerticalListModel(5, R.drawable.ca_5, "castle"))
            arrayList!!.add(VerticalListModel(6, R.drawable.ca_6, "castle"))
        } else if (extra.equals("cave", true)) {
            findViewById<TextView>(R.id.text1).setText("Caves and ")
            findViewById<TextView>(R.id.text2).setText("Mines")
            NUMBER_OF_ADS = 3
            arrayList!!.add(VerticalListModel(1, R.drawable.cm_1, "cave"))
            arrayList!!.add(VerticalListModel(2, R.drawable.cm_2, "cave"))
            arrayList!!.add(VerticalListModel(3, R.drawable.cm_3, "cave"))
            arrayList!!.add(VerticalListModel(4, R.drawable.cm_4, "cave"))
            arrayList!!.add(VerticalListModel(5, R.drawable.cm_5, "cave"))
            arrayList!!.add(VerticalListModel(6, R.drawable.cm_6, "cave"))
        }
        // Defaults to false when the key was never written; true skips every ad path and shows the
        // list straight away.
        val read = Paper.book().read("inapp", false)
        if (read) {
            setrecycler()
        } else {
            // This flag decides which network supplies the in-list ads: Google's AdLoader when
            // true, the Facebook adapter otherwise.
            if (Inter_AD_Controller_WE.isGoogleonPeriorty) {
                loadlistads()
            } else {
                // Order matters: loadMenuFbCase creates adapter_fb, and fetchData reaches it
                // through ?. calls, which would silently do nothing if this ran after fetchData.
                loadMenuFbCase()
                fetchData()
            }
        }

        // Hides the loading overlay after 3000 ms no matter which path ran or whether ads arrived;
        // setrecycler may hide it sooner.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                findViewById<RelativeLayout>(R.id.loader_main_recycler).visibility = View.GONE
            }
        }, 3000)
    }

    /**
     * Refreshes the Facebook adapter's rows and then asks it to start its own native ad loading;
     * both calls are no-ops while adapter_fb is null.
     */
    private fun fetchData() {
        adapter_fb?.notifyDataSetChanged()
        adapter_fb?.initNativeAds()
    }

    /**
     * Builds the Facebook-path list with a LinearLayoutManager and gives VerticalListAdapter_fb
     * the shared arrayList, this activity as callback and the Facebook native placement id.
     */
    private fun loadMenuFbCase() {
        val linearLayoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setLayoutManager(linearLayoutManager)
        adapter_fb =
            VerticalListAdapter_fb(this, arrayList, this, resources.getString(R.string.native_advance_fb))
        recyclerView?.setAdapter(adapter_fb)
    }


    /**
     * Skips super.onBackPressed and calls finish directly after the interstitial request,
     * mirroring the back button listener.
     */
    override fun onBackPressed() {
        EnvyConstants_WE.show_inter_ad(this, null)
        finish()
    }

    /**
     * Requests NUMBER_OF_ADS Google native ads in a single loadAds batch; both the success
     * listener and the failure listener finish by checking isLoading, so the list is built once
     * the loader reports it has stopped loading.
     */
    private fun loadlistads() {
        adLoader = AdLoader.Builder(
            this,
            getString(R.string.native_advance)
        )
            .forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                    // Keeps mNativeAds at no more than NUMBER_OF_ADS even if more ads arrive than
                    // were requested.
                    if (mNativeAds!!.size < NUMBER_OF_ADS) {
                        mNativeAds?.add(unifiedNativeAd)
                    }
                    // While isLoading is true, more ads from the batch are still expected, so the
                    // list is left alone until it turns false.
                    if (!adLoader!!.isLoading) {
                        insert_ads_to_list()
                    }
                }
            })
            .withAdListener(object : AdListener() {
                // Failures also go to insert_ads_to_list so that the list still appears; if no ad
                // loaded at all, that method falls back to the plain list.
                override fun onAdFailedToLoad(i: Int) {
                    Log.e(
                        "MainActivity",
                        "The previous native ad failed to load. Attempting to load another."
                    )
                    if (!adLoader!!.isLoading) {
                        insert_ads_to_list()
                    }
                }
            })
            .build()
        // The second argument is the number of ads requested in this batch, taken from the
        // category chosen in onCreate.
        adLoader?.loadAds(AdRequest.Builder().build(), NUMBER_OF_ADS)
    }

    /**
     * Splices the loaded ads into arrayList in place and then builds the Google-path adapter
     * through setrecycler.
     */
    private fun insert_ads_to_list() {
        // With no ad loaded, the list is shown unchanged.
        if (mNativeAds!!.size <= 0) {
            setrecycler()
            return
        }
        // an ad after every second item, then one every three positions
        var i = 2
        // ArrayList.add(index, item) needs index to be at most the current size; with 6 items and
        // 3 ads the sizes go 7, 8, and the third ad goes in at index 8, which equals the size at
        // that point, so it is appended.
        for (unifiedNativeAd in mNativeAds!!) {
            arrayList?.add(i, unifiedNativeAd)
            // Step of 3, not 2, because each insertion has already pushed the later items one
            // place right, so every ad ends up with two models before the next ad.
            i += 3
        }
        setrecycler()
    }

    /**
     * Shared last step for the "inapp" path and the Google ad path: hides the loader, builds a new
     * VerticalListAdapter over the current arrayList and attaches it.
     */
    private fun setrecycler() {
        findViewById<RelativeLayout>(R.id.loader_main_recycler).visibility = View.GONE
        adapter = VerticalListAdapter(this, arrayList, applicationContext)
        // A GridLayoutManager with a span count of 1 and vertical orientation lays the items out
        // as a single column.
        findViewById<RecyclerView>(R.id.recycler).setLayoutManager(
            GridLayoutManager(
                applicationContext,
                1,
                GridLayoutManager.VERTICAL,
                false
            )
        )
        findViewById<RecyclerView>(R.id.recycler).setAdapter(this.adapter)
    }

    /**
     * The Facebook adapter calls this with a chosen model; a null model still starts
     * DetailActivity, with "id_type" set to "null" because toString on a null Int? gives that
     * string, and "type" left null.
     */
    override fun onMethodCallback(verticalListModel: VerticalListModel?) {
        val intent = Intent(this, DetailActivity::class.java)
        // The Int id is sent as a String, so DetailActivity has to read it with getStringExtra
        // rather than getIntExtra.
        intent.putExtra("id_type", verticalListModel?.id.toString())
        intent.putExtra("type", verticalListModel?.type)
        startActivity(intent)
    }

    /**
     * Destroys every Google native ad kept in mNativeAds before the activity goes away; ads loaded
     * on the Facebook path live in adapter_fb and are not touched here.
     */
    override fun onDestroy() {
        mNativeAds?.forEach { it.destroy() }
        super.onDestroy()
    }
}
