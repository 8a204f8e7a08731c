/*
 * Runs the app's home screen: it shows a native ad in a banner area, links the navigation drawer
 * and category tiles to other screens, sells a single in-app item that removes ads, and asks for
 * confirmation before exiting. Native ads load through the same chain in two places. An AdMob
 * unified native ad is tried first when Inter_AD_Controller_WE.isGoogleonPeriorty is true, and if
 * it fails to load, a Facebook native ad is loaded instead; otherwise only the Facebook ad is
 * loaded. The home-screen chain finds its views in the activity layout, while the exit-dialog
 * chain uses the *3 fields that exitdialog fills. Purchase state is kept in Paper under the key
 * "inapp": the billing listener writes it and remove_Ad reads it.
 */
package com.lordanex.places.tourism.discover.explore

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.ui.AppBarConfiguration

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.navigation.NavigationView
import com.lordanex.places.tourism.discover.explore.Ads.EnvyConstants_WE
import com.lordanex.places.tourism.discover.explore.Ads.EnvyLoadShowInter_WE
import com.lordanex.places.tourism.discover.explore.Ads.Inter_AD_Controller_WE
import com.lordanex.places.tourism.discover.explore.Utils.Utils
import com.lordanex.places.tourism.discover.explore.adventure.AdventureListActivity

import io.paperdb.Paper

class MainActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Assigned in onCreate before loadInterFirst runs, which dereferences it with !!.
     */
    private var envy_inter: EnvyLoadShowInter_WE? = null

    /**
     * AdMob ad now shown on the home screen; it is destroyed before a newer one replaces it, so at
     * most one is held.
     */
    private var native_Ad: UnifiedNativeAd? = null
    /**
     * Facebook ad for the home screen. onAdLoaded compares it by identity with the loaded ad, so
     * replacing it makes an older load's callback do nothing.
     */
    private var fb_nativeAd:NativeAd ?= null

    /**
     * Built and connected in setupbillingclint during onCreate; remove_Ad dereferences it with !!,
     * so it must be created first.
     */
    private var billingClient: BillingClient? = null

    /**
     * Views of the exit dialog, reassigned every time exitdialog runs, so they always refer to the
     * most recently built dialog; the ad callbacks in refreshAd3 and fb_load_NativeAd3 read them.
     */
    var ad_main3: RelativeLayout? = null
    var nativead3 : LinearLayout?= null
    var fb_main3: ScrollView?=null
    var progressBar3: ProgressBar?=null
    var tv_loading3 : TextView?=null
    /**
     * The exit dialog has its own ad objects, so loading an ad there never destroys the
     * home-screen ad.
     */
    var fb_nativeAd3 : NativeAd?=null
    var native_Ad3: UnifiedNativeAd? = null
    var frameLayout_dialog : FrameLayout?=null
    var nativeAdLayout_exit : NativeAdLayout?=null

    /**
     * Requests an AdMob native ad for the ad unit in R.string.native_advance. On success it hides
     * the loading indicators, shows the nativead container instead of the fb_main one, and
     * replaces the contents of fl_adplaceholder3 with a filled ad_native_full view. On failure it
     * switches the containers the other way and falls back to fb_load_NativeAd.
     */
    private fun refreshAd() {

        val builder = AdLoader.Builder(this, getString(R.string.native_advance))

        builder.forUnifiedNativeAd { unifiedNativeAd ->

            val progressbar: ProgressBar = findViewById(R.id.progressbar)
            val tv_loading: TextView = findViewById(R.id.tv_loading)
            progressbar.visibility = View.GONE
            tv_loading.visibility = View.GONE

            findViewById<ScrollView>(R.id.fb_main)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.nativead)?.visibility = View.VISIBLE

            // Releases the previous ad before holding the new one, for example when a second load
            // finishes.
            if (native_Ad != null) {
                native_Ad!!.destroy()
            }
            native_Ad = unifiedNativeAd
            val frameLayout: FrameLayout =
                findViewById(R.id.fl_adplaceholder3)
            val adView = layoutInflater
                .inflate(R.layout.ad_native_full, null) as UnifiedNativeAdView
            Utils.populateFullAdavanceNative(native_Ad!!, adView)
            // Clearing the placeholder first means it only ever holds the newest ad view.
            frameLayout.removeAllViews()
            frameLayout.addView(adView)

        }

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                // Fall back to the Facebook native ad.

                this@MainActivity.findViewById<ScrollView>(R.id.fb_main)!!.visibility = View.VISIBLE
                this@MainActivity.findViewById<LinearLayout>(R.id.nativead)!!.visibility = View.GONE
                fb_load_NativeAd()
            }
        })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()

        // The request is asynchronous; later, either the forUnifiedNativeAd block or
        // onAdFailedToLoad runs on its own.
        adLoader.loadAd(AdRequest.Builder().build())

    }

    /**
     * Loads a Facebook native ad for the R.string.native_advance_fb unit and renders it into
     * native_ad_container through Utils.fb_full_nativeadvance once it arrives.
     */
    private fun fb_load_NativeAd() {
        val nativeAdLayout = findViewById<NativeAdLayout>(R.id.native_ad_container)
        fb_nativeAd = NativeAd(this, getString(R.string.native_advance_fb))

        val nativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad?) {
            }

            // Errors are ignored: the loading indicators stay visible and no other ad source is
            // tried.
            override fun onError(ad: Ad?, adError: AdError) {
            }

            override fun onAdLoaded(ad: Ad?) {

                val progressbar: ProgressBar = findViewById(R.id.progressbar)
                val tv_loading: TextView = findViewById(R.id.tv_loading)

                // The indicators are hidden before the identity check below, so a stale callback
                // still hides them.
                progressbar.visibility = View.GONE
                tv_loading.visibility = View.GONE



                // Renders only if the callback belongs to the ad this activity holds now; a load
                // started by an earlier call is dropped.
                if (fb_nativeAd == null || fb_nativeAd !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                fb_nativeAd?.let { Utils.fb_full_nativeadvance(this@MainActivity, it,nativeAdLayout) }
            }

            override fun onAdClicked(ad: Ad?) {
            }

            override fun onLoggingImpression(ad: Ad?) {
            }

        }

        // The listener is attached through the load config, and loadAd starts an asynchronous load
        // that reports back to it.
        fb_nativeAd?.loadAd(fb_nativeAd?.buildLoadAdConfig()?.withAdListener(nativeAdListener)?.build())
    }

    /**
     * Requests an interstitial from the shared helper, passing both an AdMob unit id and a
     * Facebook unit id.
     */
    private fun loadInterFirst() {
        envy_inter!!.loadInterstitial(this, getString(R.string.InterstitialAd_id), getString(R.string.facebook_interstitial_one))

    }

    /**
     * Order matters here: envy_inter must be set before loadInterFirst, Paper must be initialised
     * before anything reads "inapp", and the billing client is created before any click listener
     * that calls remove_Ad is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        envy_inter = EnvyLoadShowInter_WE.getInstance(this)
        loadInterFirst()
        Paper.init(this)
        // With no connection, all three ad containers are hidden and no ad load starts. With a
        // connection, the priority flag decides which network is asked first.
        if (Utils.isInternetAvailable(this)) {
            findViewById<RelativeLayout>(R.id.ad_main)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.nativead)?.visibility = View.VISIBLE

            if (Inter_AD_Controller_WE.isGoogleonPeriorty) {
                refreshAd()
            } else {
                fb_load_NativeAd()
            }
        }else{
            findViewById<RelativeLayout>(R.id.ad_main)?.visibility = View.GONE
            findViewById<ScrollView>(R.id.fb_main)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.nativead)?.visibility = View.GONE
        }


        // Creates billingClient and starts its connection; remove_Ad relies on it being non-null.
        setupbillingclint()
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)

        val topLevelDestinationIds: Set<Int> = setOf(R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow)
        // The fallback listener returns false, so an up action not handled by the configuration is
        // reported as not handled.
        appBarConfiguration =  AppBarConfiguration.Builder(topLevelDestinationIds)
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener {
                return@setFallbackOnNavigateUpListener false
            }
            .build()
        // A custom button toggles the drawer based on whether it is open now, so one tap both
        // opens and closes it.
        findViewById<ImageView>(R.id.drawer_btn).setOnClickListener {
            if (drawerLayout.isDrawerOpen(navView)){
                drawerLayout.closeDrawer(navView)
            }
            else{
                drawerLayout.openDrawer(navView)
            }
        }

        navView.setNavigationItemSelectedListener(object:NavigationView.OnNavigationItemSelectedListener{
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // Item ids not matched below fall through silently. The listener still returns
                // true, so every tapped item is shown as selected.
                when(item.itemId){
                    R.id.no_ads-> {
                        remove_Ad()
                    }
                    R.id.rate_us_btn-> {
                        try {
                            // Opens the store page for this app's own package; if no app handles
                            // market: URIs, the exception is caught and nothing happens.
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                    R.id.share_btn_side-> {
                        try {
                            // Any exception from share_app, such as no app being able to share, is
                            // caught and ignored.
                            share_app()
                        } catch (e: Exception) {
                        }
                    }
                    R.id.attributions-> {
                        startActivity(Intent(this@MainActivity,AttributionActivity::class.java))
                    }
                    R.id.exit_btn -> {
                        exitdialog()
                    }
                }
                return true
            }

        })

        findViewById<ImageView>(R.id.view_all_btn).setOnClickListener {
            startActivity(Intent(this,AdventureListActivity::class.java))
        }

        // The popular tile and the four activity buttons all open VerticalListActivity, with the
        // "list_type" extra naming the list. They go through EnvyConstants_WE.show_inter_ad
        // instead of startActivity, while the other tiles start their screens directly.
        findViewById<RelativeLayout>(R.id.popular_img).setOnClickListener {
            val intent = Intent(this, VerticalListActivity::class.java)
            intent.putExtra("list_type", "popular")
            EnvyConstants_WE.show_inter_ad(this, intent)
        }
        findViewById<RelativeLayout>(R.id.tourist).setOnClickListener {
            startActivity(Intent(this, TouristAttractionActivity::class.java))
        }
        findViewById<ImageView>(R.id.trekking_btn).setOnClickListener {
            val intent = Intent(this, VerticalListActivity::class.java)
            intent.putExtra("list_type", "trekking")
            EnvyConstants_WE.show_inter_ad(this, intent)
        }
        findViewById<ImageView>(R.id.surfing_btn).setOnClickListener {
            val intent = Intent(this, VerticalListActivity::class.java)
            intent.putExtra("list_type", "surfing")
            EnvyConstants_WE.show_inter_ad(this, intent)
        }
        findViewById<ImageView>(R.id.rafting_btn).setOnClickListener {
            val intent = Intent(this, VerticalListActivity::class.java)
            intent.putExtra("list_type", "rafting")
            EnvyConstants_WE.show_inter_ad(this, intent)
        }
        findViewById<ImageView>(R.id.paragliding_btn).setOnClickListener {
            val intent = Intent(this, VerticalListActivity::class.java)
            intent.putExtra("list_type", "paragliding")
            EnvyConstants_WE.show_inter_ad(this, intent)
        }
        findViewById<RelativeLayout>(R.id.top_dest).setOnClickListener {
            startActivity(Intent(this,TopDestinationActivity::class.java))
        }
        findViewById<ImageView>(R.id.remove_ad_btn).setOnClickListener {
            remove_Ad()
        }
    }

    /**
     * Back never leaves directly: super is not called, so the exit dialog decides.
     */
    override fun onBackPressed() {
        exitdialog()
    }

    /**
     * Builds a new exit dialog each time, copies its ad views into the *3 fields, loads an ad into
     * it using the same network priority as the home screen, and shows it. "Yes" calls
     * finishAffinity, which closes this activity and those below it in the task that share its
     * affinity; "No" only dismisses.
     */
    private fun exitdialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.exit_from_app_dialog)

        // These fields must be set before refreshAd3 or fb_load_NativeAd3 runs, because their
        // callbacks dereference them with !!.
        ad_main3 = dialog.findViewById<RelativeLayout>(R.id.ad_main3)
        nativead3 = dialog.findViewById<LinearLayout>(R.id.nativead3)
        fb_main3 = dialog.findViewById<ScrollView>(R.id.fb_main3)
        progressBar3 = dialog.findViewById<ProgressBar>(R.id.progressbar3)
        tv_loading3 = dialog.findViewById<TextView>(R.id.tv_loading3)
        frameLayout_dialog = dialog.findViewById<FrameLayout>(R.id.fl_adplaceholder33)
        nativeAdLayout_exit = dialog.findViewById<NativeAdLayout>(R.id.native_ad_container3)

        if (Utils.isInternetAvailable(this)) {

            ad_main3?.visibility = View.VISIBLE
            nativead3?.visibility = View.VISIBLE

            if (Inter_AD_Controller_WE.isGoogleonPeriorty) {
                refreshAd3()
            } else {
                fb_load_NativeAd3()
            }
        }else{
            ad_main3?.visibility = View.GONE
            fb_main3?.visibility = View.GONE
            nativead3?.visibility = View.GONE
        }


        val yesBtn = dialog.findViewById<TextView>(R.id.yes)
        val noBtn = dialog.findViewById<TextView>(R.id.no)
        noBtn.setOnClickListener { dialog.dismiss() }
        yesBtn.setOnClickListener {
            dialog.dismiss()
            finishAffinity()
        }
        dialog.show()
    }

    /**
     * Same chain as refreshAd but aimed at the exit dialog: it fills frameLayout_dialog, switches
     * nativead3 and fb_main3, and falls back to fb_load_NativeAd3 on failure.
     */
    private fun refreshAd3() {

        val builder = AdLoader.Builder(this, getString(R.string.native_advance))

        builder.forUnifiedNativeAd { unifiedNativeAd ->

            progressBar3?.visibility = View.GONE
            tv_loading3?.visibility = View.GONE

            fb_main3!!.visibility = View.GONE
            nativead3!!.visibility = View.VISIBLE

            // Opening the dialog a second time loads a new ad, so the one from the previous dialog
            // is released here.
            if (native_Ad3 != null) {
                native_Ad3!!.destroy()
            }
            native_Ad3 = unifiedNativeAd

            val adView = layoutInflater
                .inflate(R.layout.ad_native_full, null) as UnifiedNativeAdView
            Utils.populateFullAdavanceNative(native_Ad3!!, adView)
            frameLayout_dialog!!.removeAllViews()
            frameLayout_dialog!!.addView(adView)

        }

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                // Fall back to the Facebook native ad.

                fb_main3!!.visibility = View.VISIBLE
                nativead3!!.visibility = View.GONE
                fb_load_NativeAd3()
            }
        })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()

        adLoader.loadAd(AdRequest.Builder().build())

    }

    /**
     * Facebook version for the exit dialog; the result is rendered into nativeAdLayout_exit.
     */
    private fun fb_load_NativeAd3() {
        fb_nativeAd3 = NativeAd(this, getString(R.string.native_advance_fb))
        val nativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad?) {
            }

            override fun onError(ad: Ad?, adError: AdError) {
            }

            override fun onAdLoaded(ad: Ad?) {

                progressBar3?.visibility = View.GONE
                tv_loading3?.visibility = View.GONE


                // As on the home screen, a callback from a load started by an earlier dialog is
                // ignored once fb_nativeAd3 has been replaced.
                if (fb_nativeAd3 == null || fb_nativeAd3 !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                fb_nativeAd3?.let { Utils.fb_full_nativeadvance(this@MainActivity, it,nativeAdLayout_exit!!) }
            }

            override fun onAdClicked(ad: Ad?) {
            }

            override fun onLoggingImpression(ad: Ad?) {
            }

        }

        fb_nativeAd3?.loadAd(fb_nativeAd3?.buildLoadAdConfig()?.withAdListener(nativeAdListener)?.build())
    }

    /**
     * Sends a fixed plain-text message through a chooser, so the user picks the receiving app.
     */
    fun share_app() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_SUBJECT, "GPS Navigation")
        // trimIndent removes the leading blank line from the text.
        val shareBody: String =
            ("\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=com.facebook.ads").trimIndent()
        share.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(share, "choose one"))
    }

    /**
     * Opens a fixed privacy-policy page with ACTION_VIEW in whichever app handles it.
     */
    fun privcy_app() {
        val i = Intent(Intent.ACTION_VIEW)
        i.data =
            Uri.parse("https://policy.example/privacy.html")
        startActivity(i)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Returns true without navigating, so up actions are consumed here.
     */
    override fun onSupportNavigateUp(): Boolean {
        return true
    }

    /**
     * If "inapp" is already true, only a toast is shown. Otherwise it asks the billing client for
     * the details of one in-app product and launches the purchase flow with the first result. The
     * purchase outcome arrives later in the listener created by setupbillingclint, not here.
     */
    fun remove_Ad(){
        // Reads with a default of false, so a fresh install that has never stored the key counts
        // as not purchased.
        var book = Paper.book().read<Any>("inapp", false) as Boolean
        if (book) {
            Toast.makeText(this, "Premium already purchased", Toast.LENGTH_SHORT).show()
        } else {
            val skuList: MutableList<String> = ArrayList()
            skuList.add("lordanex_removeads")
            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
            billingClient!!.querySkuDetailsAsync(params.build(),
                object : SkuDetailsResponseListener {
                    override fun onSkuDetailsResponse(
                        billingResult: BillingResult,
                        skuDetailsList: List<SkuDetails>?
                    ) {
                        // Any non-OK result, such as a client that is not connected yet, only
                        // shows a toast; no purchase flow starts.
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            val billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList!![0])
                                .build()
                            billingClient!!.launchBillingFlow(this@MainActivity, billingFlowParams)
                        } else {
                            Toast.makeText(this@MainActivity,"Cannot Remove ads",Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }
    }

    /**
     * Builds the billing client with a listener that maps purchase results to messages, then
     * starts its connection. OK and ITEM_ALREADY_OWNED both store "inapp" as true and offer a
     * restart. Every other code only shows a toast, and codes not listed get the generic error
     * toast.
     */
    private fun setupbillingclint() {
        val purchasesUpdatedListener =
            PurchasesUpdatedListener { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(this, "Successfully Remove ads", Toast.LENGTH_LONG).show()
                    Paper.book().write("inapp", true)
                    showRestartDialog()
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Toast.makeText(this,"Purchases Restored...",Toast.LENGTH_LONG).show()
                    Paper.book().write("inapp", true)
                    showRestartDialog()
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    Toast.makeText(this,"Billing Unavailable..!",Toast.LENGTH_SHORT).show()
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ERROR) {
                    Toast.makeText(this,"Billing Error..!",Toast.LENGTH_SHORT).show()
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    Toast.makeText(this,"Service Disconnected..!",Toast.LENGTH_SHORT).show()
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                    Toast.makeText(this,"Service Timeout..!",Toast.LENGTH_SHORT).show()
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    Toast.makeText(this,"Service Unavailable..!",Toast.LENGTH_SHORT).show()
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Toast.makeText(this,"Billing not Completed..!",Toast.LENGTH_SHORT).show()

                } else {
                    Toast.makeText(this,"Billing Error..!",Toast.LENGTH_SHORT).show()
                }
            }


        // enablePendingPurchases is set on the builder before build, as the billing library
        // requires for this client.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(purchasesUpdatedListener)
            .build()

        // The result of setup is only inspected in an empty OK branch, and a disconnect is
        // ignored, so no reconnection is attempted.
        if (billingClient != null) {
            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready.
                    }
                }

                override fun onBillingServiceDisconnected() {
                }
            })
        }

    }

    /**
     * Shows a dialog that cannot be cancelled by Back or an outside touch, so the user must
     * choose. Restart opens SplashActivity with FLAG_ACTIVITY_CLEAR_TOP and then calls
     * finishAffinity, so the app starts again from the splash screen; cancel only dismisses.
     */
    private fun showRestartDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.payment_alert_dialog)

        val cancel_btn = dialog.findViewById<TextView>(R.id.cancel)
        val restart = dialog.findViewById<TextView>(R.id.restart_btn)


        cancel_btn.setOnClickListener { dialog.dismiss() }
        restart.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this,SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finishAffinity()
        }
        dialog.show()
    }

    /**
     * Releases all four native ad objects; safe calls skip any that were never loaded.
     */
    override fun onDestroy() {
        native_Ad?.destroy()
        native_Ad3?.destroy()
        fb_nativeAd?.destroy()
        fb_nativeAd3?.destroy()
        super.onDestroy()
    }
}
