/*
 * Displays a fixed list of six adventure categories in a RecyclerView, with native ads optionally
 * mixed into it. onCreate builds the list and reads the "inapp" flag from Paper storage. When the
 * flag is set, the plain AdventureMainAdapter is shown. Otherwise, either Google native ads are
 * loaded with AdLoader and spliced into the list before setrecycler shows it, or the _fb_k adapter
 * is attached and asked to load its own ads. Item taps arrive through onMethodCallback, and a
 * loader overlay is hidden when setrecycler runs or after three seconds, whichever comes first.
 */
package com.lordanex.places.tourism.discover.explore.adventure

import android.content.Intent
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
import com.lordanex.places.tourism.discover.explore.Adapter.AdventureMainAdapter
import com.lordanex.places.tourism.discover.explore.Adapter_FB.AdventureMainAdapter_fb_k
import com.lordanex.places.tourism.discover.explore.Ads.EnvyConstants_WE
import com.lordanex.places.tourism.discover.explore.Ads.EnvyLoadShowInter_WE
import com.lordanex.places.tourism.discover.explore.Ads.Inter_AD_Controller_WE
import com.lordanex.places.tourism.discover.explore.Models.AdventureMainModel
import com.lordanex.places.tourism.discover.explore.R
import com.lordanex.places.tourism.discover.explore.VerticalListActivity

import io.paperdb.Paper

import java.util.ArrayList

class AdventureListActivity : AppCompatActivity(), AdventureMainAdapter_fb_k.AdapterCallback {
    /**
     * Typed as Any because, once insert_ads_to_list runs, it holds both AdventureMainModel rows
     * and UnifiedNativeAd objects.
     */
    var arrayList: ArrayList<Any>? = null
    var recycler: RecyclerView? = null
    var adapter: AdventureMainAdapter? = null

    private var adLoader: AdLoader? = null
    /**
     * Holds at most three ads (see the size check in loadlistads), and onDestroy destroys each
     * one.
     */
    private var mNativeAds: ArrayList<UnifiedNativeAd>? = null
    var fb_adapterFb: AdventureMainAdapter_fb_k? = null
    private var envy_inter: EnvyLoadShowInter_WE? = null

    private fun loadInterFirst() {
        // Depends on envy_inter being assigned first, which is why onCreate sets it on the line
        // before calling this.
        envy_inter!!.loadInterstitial(this, getString(R.string.InterstitialAd_id), getString(R.string.facebook_interstitial_one))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adventure_list)

        // Must run before the Paper.book() read below.
        Paper.init(this)

        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }

        envy_inter = EnvyLoadShowInter_WE.getInstance(this@AdventureListActivity)
        loadInterFirst()

        recycler = findViewById(R.id.recycler)

        // The same list instance is handed to whichever adapter is built later, so inserting ads
        // into it changes what that adapter shows.
        arrayList = ArrayList<Any>()
        mNativeAds = ArrayList()




            arrayList!!.add(
                AdventureMainModel(
                    1,
                    "Trekking",
                    "Climbing the tallest mountains in the world",
                    R.drawable.hiking_icon
                )
            )
            arrayList!!.add(
                AdventureMainModel(
                    2,
                    "Surfing",
                    "Experience the tallest wave on a rainy day",
                    R.drawable.surfing_crop
                )
            )
            arrayList!!.add(
                AdventureMainModel(
                    3,
                    "Rafting",
                    "Wrafting on the wildest river",
                    R.drawable.rafting_crop
                )
            )
            arrayList!!.add(
                AdventureMainModel(
                    4,
                    "Paragliding",
                    "Bird'e-eye view of the breath taking coastlines",
                    R.drawable.paragliding_crop
                )
            )
            arrayList!!.add(
                AdventureMainModel(
                    5,
                    "Skiing",
                    "Breaking through the low hanging clouds",
                    R.drawable.skiing_crop
                )
            )
            arrayList!!.add(
                AdventureMainModel(
                    6,
                    "Bungee Jumping",
                    "Jump like a pro by taking a leap of faith",
                    R.drawable.bungee_jump_crop
                )
            )


        // Defaults to false when the key was never written, so the ad paths are the default.
        val read = Paper.book().read("inapp", false)

        if (read!!) {
            setrecycler()

        } else {
            // This flag decides whether ads come from AdLoader here or from the _fb_k adapter.
            if (Inter_AD_Controller_WE.isGoogleonPeriorty) {
                loadlistads()
            } else {

                // The adapter must exist before fetchData, because fetchData uses safe calls and
                // would otherwise do nothing.
                loadMenuFbCase()
                fetchData()
            }
        }


        // Hides the overlay after 3000 ms even if no ad callback ever reaches setrecycler.
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<RelativeLayout>(R.id.loader_main_recycler).visibility = View.GONE
        }, 3000)


    }

    private fun fetchData() {
        fb_adapterFb?.notifyDataSetChanged()
        fb_adapterFb?.initNativeAds()
    }

    private fun loadMenuFbCase() {
        val lManager = LinearLayoutManager(this@AdventureListActivity)
        recycler?.setHasFixedSize(true)
        recycler?.layoutManager = lManager
        fb_adapterFb =
            AdventureMainAdapter_fb_k(
                this@AdventureListActivity,
                arrayList,
                this,
                this@AdventureListActivity.resources.getString(R.string.native_advance_fb)
            )
        recycler?.adapter = fb_adapterFb
    }
    private fun loadlistads() {
        val builder: AdLoader.Builder =
            AdLoader.Builder(this@AdventureListActivity, getString(R.string.native_advance))
        // Runs once per delivered ad. The list is built only when isLoading turns false, so it is
        // built once after the last response, not once per ad.
        adLoader = builder.forUnifiedNativeAd { unifiedNativeAd ->
            if (mNativeAds!!.size < 3) {
                mNativeAds!!.add(unifiedNativeAd)
            }
            if (!adLoader!!.isLoading) {
                insert_ads_to_list()
            }
        }.withAdListener(object : AdListener() {
            // Failures also end the batch, so the list still appears when some or all ads fail.
            override fun onAdFailedToLoad(errorCode: Int) {
                Log.e(
                    "MainActivity",
                    "The previous native ad failed to load. Attempting to load another."
                )
                if (!adLoader!!.isLoading) {
                    insert_ads_to_list()
                }
            }
        }).build()
        // Requests up to three ads, which matches the cap above.
        adLoader?.loadAds(AdRequest.Builder().build(), 3)
    }
    private fun insert_ads_to_list() {
        // With no ads, the plain six-item list is shown unchanged.
        if (mNativeAds!!.size <= 0) {
            setrecycler()
            return
        }
        // place an ad after every two list entries
        var index = 2
        // With six rows and three ads, the inserts happen at 2, 5 and 8, giving T S ad R P ad Sk B
        // ad. The last insert lands at index 8, which equals the list size at that point, so the
        // ad is appended.
        for (ad in mNativeAds!!) {
            arrayList?.add(index, ad)
            index += 3
        }


        setrecycler()
    }
    private fun setrecycler() {
        findViewById<RelativeLayout>(R.id.loader_main_recycler).visibility = View.GONE
        adapter = AdventureMainAdapter(this@AdventureListActivity, arrayList,applicationContext)
        // A GridLayoutManager with a span count of 1 lays items out as a single vertical column.
        // It can be stored as a LinearLayoutManager because it is a subclass of that class.
        val linearLayoutManager: LinearLayoutManager = GridLayoutManager(this@AdventureListActivity.applicationContext, 1, GridLayoutManager.VERTICAL, false)
        recycler?.layoutManager = linearLayoutManager
        recycler?.adapter = adapter
    }

    /**
     * Called by the adapter when an item is tapped. The title becomes the "list_type" extra, and
     * the intent is handed to show_inter_ad instead of being started here.
     */
    override fun onMethodCallback(adventureMainModel: AdventureMainModel?) {
        val intent = Intent(this@AdventureListActivity, VerticalListActivity::class.java)
        intent.putExtra("list_type", adventureMainModel?.title)
        EnvyConstants_WE.show_inter_ad(this@AdventureListActivity, intent)
    }

    override fun onDestroy() {
        // Releases each loaded native ad before the activity goes away.
        mNativeAds?.forEach { it.destroy() }
        super.onDestroy()
    }
}
