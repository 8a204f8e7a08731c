/*
 * Shows a splash screen whose progress bar counts to 100, then opens MainActivity and tries to
 * show an interstitial ad over it. Unless the Paper-stored "inapp" flag is true, onCreate first
 * starts loading both a Google and a Facebook interstitial. When the device is online it also
 * loads a native ad, Google first or Facebook first according to
 * Inter_AD_Controller_WE.isGoogleonPeriorty, with refreshAd falling back to fb_load_NativeAd when
 * Google fails. A worker thread drives the count and posts every view change to hdlr, and the
 * shared Error counter limits interstitial reload retries.
 */
package com.lordanex.places.tourism.discover.explore

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.lordanex.places.tourism.discover.explore.Ads.Inter_AD_Controller_WE
import com.lordanex.places.tourism.discover.explore.Utils.Utils

import io.paperdb.Paper

class SplashActivity : AppCompatActivity() {
    var progrestext: TextView? = null
    @set:JvmName("setSplashProgress") var progress = 0
    /**
     * Created while the activity is being constructed on the main thread, so this handler runs
     * posted code on the main thread, where views may be touched.
     */
    val hdlr = Handler()
    var mInterstitialAd: com.google.android.gms.ads.InterstitialAd? = null
    var progressBar: ProgressBar? = null
    var tv_loading: TextView? = null
    var TAG = "inter_show_not"
    var ad_main: RelativeLayout? = null
    var fb_main: ScrollView? = null
    var nativead: LinearLayout? = null
    private var native_Ad: UnifiedNativeAd? = null
    private var fb_nativeAd: NativeAd? = null
    var interstitialAdListener: InterstitialAdListener? = null
    var fb_interstitial: InterstitialAd? = null
    var adRequest: AdRequest? = null
    /**
     * Counts load failures across both interstitial networks and is reset to 0 by any successful
     * load. With Error_COUNT = 2, the first two Google failures (Error 1 and 2) reload Google, and
     * the third (Error 3) loads Facebook instead.
     */
    var Error = 0
    val Error_COUNT = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Paper must be initialised before Paper.book() is read; a missing "inapp" key reads as
        // false, so ads are loaded by default.
        Paper.init(this)
        if (!Paper.book().read("inapp", false)) {
            fb_interstitial = InterstitialAd(
                this@SplashActivity,
                this@SplashActivity.getString(R.string.facebook_interstitial_one_SPLASH)
            )
            mInterstitialAd = com.google.android.gms.ads.InterstitialAd(this@SplashActivity)
            mInterstitialAd?.setAdUnitId(getString(R.string.InterstitialAd_id_SPLASH))
            adRequest = AdRequest.Builder().build()
            mInterstitialAd?.loadAd(adRequest)
            fb_interstitial?.loadAd(
                fb_interstitial?.buildLoadAdConfig()
                    ?.withAdListener(interstitialAdListener)?.build()
            )
        }
        ad_main = findViewById(R.id.ad_stars)
        nativead = findViewById(R.id.native1)
        fb_main = findViewById(R.id.fb_main)
        progressBar = findViewById(R.id.progressBar)
        tv_loading = findViewById(R.id.tv_loading)
        // When offline, no native ad is requested and the ad containers are hidden or collapsed so
        // the layout shows no empty ad space.
        if (Utils.isInternetAvailable(this@SplashActivity)) {
            ad_main?.setVisibility(View.VISIBLE)
            nativead?.setVisibility(View.VISIBLE)
            if (Inter_AD_Controller_WE.isGoogleonPeriorty) {
                refreshAd()
            } else {
                fb_load_NativeAd()
            }
        } else {
            ad_main?.setVisibility(View.INVISIBLE)
            fb_main?.setVisibility(View.GONE)
            nativead?.setVisibility(View.GONE)
        }
        progrestext = findViewById<View>(R.id.progrestext) as TextView
        val pBar =
            findViewById<ProgressBar>(R.id.pBar1)
        // The count starts from whatever value the progress bar holds in the layout.
        progress = pBar.progress
        // This worker thread only counts and sleeps; every view change is posted to hdlr. Starting
        // from 0, it takes 100 steps of 80 ms, so the splash lasts about 8 seconds. It stops when
        // the splash is destroyed, and each step shows the value it counted.
        Thread(object : Runnable {
            override fun run() {
                while (progress < 100 && !isDestroyed) {
                    progress += 1
                    // The posted runnable runs later on the main thread, while progress keeps
                    // changing, so the step's value is copied into a local first.
                    val current = progress
                    // Update the progress bar and display the
                    //current value in the text view
                    hdlr.post {
                        pBar.progress = current
                        progrestext!!.text = "$current%"
                        // isDestroyed is checked again here because the activity may be destroyed
                        // between posting and running.
                        if (current == 100 && !isDestroyed) {
                            // MainActivity is started first so an interstitial appears on top of
                            // it; the splash calls finish only when one of the two ads is shown,
                            // so with neither loaded it stays in the back stack.
                            next_screen()
                            if (mInterstitialAd != null) {
                                if (mInterstitialAd!!.isLoaded()) {
                                    mInterstitialAd!!.show()
                                    Log.e(TAG, "google show")
                                    finish()
                                } else if (fb_interstitial!!.isAdLoaded) {
                                    fb_interstitial!!.show()
                                    finish()
                                } else {
                                    Log.e(TAG, "nothing show")
                                }
                                // These listeners are installed only after the show attempt at
                                // 100, so they only govern loads that finish or fail after that
                                // point.
                                mInterstitialAd!!.adListener = object : AdListener() {
                                    override fun onAdLoaded() {
                                        Log.e(TAG, "onAdLoaded google")
                                        Error = 0
                                        super.onAdLoaded()
                                    }

                                    override fun onAdFailedToLoad(adError: LoadAdError) {
                                        super.onAdFailedToLoad(adError)
                                        Error = Error + 1
                                        if (Error <= Error_COUNT) {
                                            Log.e(TAG, "onAdFailedToLoad $Error")
                                            if (mInterstitialAd != null) {
                                                mInterstitialAd!!.loadAd(adRequest)
                                            }
                                        } else {
                                            // Once Google has failed more than Error_COUNT times,
                                            // Facebook is loaded and Google is no longer retried.
                                            fb_interstitial!!.loadAd()
                                        }
                                    }

                                    override fun onAdClosed() {
                                        super.onAdClosed()
                                        Log.e(TAG, "onAdClosed ")
                                    }
                                }
                                interstitialAdListener = object : InterstitialAdListener {
                                    override fun onError(ad: Ad, adError: AdError) {
                                        Error = Error + 1
                                        // A Facebook failure also raises the shared counter, but
                                        // it retries Google, not Facebook.
                                        if (Error <= Error_COUNT) mInterstitialAd!!.loadAd(adRequest)
                                    }

                                    override fun onAdLoaded(ad: Ad) {
                                        Error = 0
                                    }

                                    override fun onAdClicked(ad: Ad) {
                                        Log.d(TAG, "FB Interstitial clicked!")
                                    }

                                    override fun onLoggingImpression(ad: Ad) {
                                        Log.d(TAG, "FB Interstitial  impression logged!")
                                    }

                                    override fun onInterstitialDismissed(ad: Ad) {
                                    }

                                    override fun onInterstitialDisplayed(ad: Ad) {
                                        Log.e(TAG, "Now FB Interstitial  displayed.")
                                    }
                                }
                            }
                        }
                    }
                    // Each step sleeps after posting its update, so the UI lags the count by at
                    // most one step.
                    try {
                        // Sleep for 80 milliseconds
                        Thread.sleep(80)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }).start()
    } // end oncreate

    override fun onDestroy() {
        // Native and Facebook interstitial ads are released before the activity's own teardown.
        native_Ad?.destroy()
        fb_nativeAd?.destroy()
        fb_interstitial?.destroy()
        super.onDestroy()
    }

    fun next_screen() {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
    }

    /**
     * Requests one Google native ad and shows it in fl_adplaceholder3; on failure it switches the
     * layout to the Facebook container and calls fb_load_NativeAd.
     */
    private fun refreshAd() {
        val builder = AdLoader.Builder(this, getString(R.string.native_advance_splash))
        builder.forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
            fb_main!!.setVisibility(View.GONE)
            nativead!!.setVisibility(View.VISIBLE)
            progressBar!!.setVisibility(View.GONE)
            tv_loading!!.setVisibility(View.GONE)
            // The previous ad is destroyed before being replaced so only the newest one is kept
            // alive.
            native_Ad?.destroy()
            native_Ad = unifiedNativeAd
            val adContainer = findViewById<FrameLayout>(R.id.fl_adplaceholder3)
            val adView =
                layoutInflater.inflate(R.layout.native_ad_splash, null) as UnifiedNativeAdView
            Utils.populateFullAdavanceNative_Splash(native_Ad!!, adView)
            // Clearing the container first keeps exactly one inflated ad view in it.
            adContainer.removeAllViews()
            adContainer.addView(adView)
        })

        val adLoader = builder.withAdListener(object : AdListener() {
            // Reached when Google cannot supply a native ad; the Facebook container is made
            // visible before its ad is requested.
            override fun onAdFailedToLoad(errorCode: Int) {
                fb_main!!.setVisibility(View.VISIBLE)
                nativead!!.setVisibility(View.GONE)
                fb_load_NativeAd()
            }
        }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Requests one Facebook native ad and fills native_ad_container with it through Utils when it
     * loads.
     */
    private fun fb_load_NativeAd() {
        // Looked up once here and captured by the listener, which fills it when the ad arrives.
        val nativeAdLayout = findViewById<NativeAdLayout>(R.id.native_ad_container)
        fb_nativeAd = NativeAd(
            this@SplashActivity,
            this@SplashActivity.getString(R.string.native_advance_fb_splash)
        )
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad?) {}
            // A Facebook native failure is ignored, so there is no further fallback and the
            // loading indicator stays visible.
            override fun onError(ad: Ad?, adError: AdError) {}
            override fun onAdLoaded(ad: Ad?) {
                if (fb_nativeAd == null || fb_nativeAd !== ad) {
                    // Ignore callbacks for an ad other than the current one
                    return
                }
                // Inflate Native Ad into Container
                progressBar!!.setVisibility(View.GONE)
                tv_loading!!.setVisibility(View.GONE)
                Utils.fb_full_nativeadvance_for_splash(
                    this@SplashActivity,
                    fb_nativeAd!!,
                    nativeAdLayout
                )
            }

            override fun onAdClicked(ad: Ad?) {
            }

            override fun onLoggingImpression(ad: Ad?) {
                // Native ad impression
            }
        }

        // Request an ad
        fb_nativeAd!!.loadAd(
            fb_nativeAd!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }
}
