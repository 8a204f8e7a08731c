/*
 * Loads and shows interstitial ads from two networks, Google and Facebook, through one
 * process-wide instance. loadInterstitial runs only when the device is online, and it starts with
 * whichever network the controller's priority flag picks. Each loader hands off to the other
 * network when its own switch is off. A load failure on either side raises one shared error
 * counter and retries on the other network until the counter passes its limit. A successful load
 * resets the counter, and closing an ad reloads that same network. showGoogleAndFbAd navigates
 * first, then shows a ready Google ad in preference to a ready Facebook one.
 */
package com.lordanex.places.tourism.discover.explore.Ads

import android.content.Context
import android.content.Intent
import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.lordanex.places.tourism.discover.explore.Utils.Utils
import io.paperdb.Paper

class EnvyLoadShowInter_WE {


    /**
     * Set once by the first getInstance call and never replaced. showGoogleAndFbAd uses it to
     * start activities, so it must be non-null by then.
     */
    private var mContext: Context? = null
    private var myFbInter: com.facebook.ads.InterstitialAd? = null
    private var myInterstitial_WE: com.google.android.gms.ads.InterstitialAd? = null

    /**
     * Counts consecutive load failures across both networks combined; either network's onAdLoaded
     * resets it to zero.
     */
    private var Error = 0
    /**
     * With a limit of 2, a chain of failures starting at zero makes at most three loads: Google
     * fails (1, try Facebook), Facebook fails (2, try Google), Google fails (3, stop).
     */
    private val Error_COUNT = 2


    private val TAG = "Google_Fb_ads"

    companion object {
        private var myInstance: EnvyLoadShowInter_WE? = null

        /**
         * Later calls return the existing instance and ignore their context argument.
         */
        fun getInstance(mcontext: Context?): EnvyLoadShowInter_WE? {
            if (myInstance == null) {
                myInstance = EnvyLoadShowInter_WE(mcontext)
            }
            return myInstance
        }
    }

    constructor(mcontext_t: Context?) {
            mContext = mcontext_t
            Log.e(TAG, "Call TN_GoogleAds class")
    }

    fun loadInterstitial(context: Context,adsMob_id:String,fb_id:String) {
        if(Utils.isInternetAvailable(context)){
            if (Inter_AD_Controller_WE.isGoogleonPeriorty) {
                loadGoogleAd_WE(context, adsMob_id, fb_id)
            } else {
                loadFBAd_WE(context, adsMob_id, fb_id)
            }
        }
    }


    fun showGoogleAndFbAd(where: Intent?) {
        Log.e(TAG, "showMethod call")
        // The intent is started before the in-app and readiness checks, so navigation happens
        // whether or not an ad is shown.
        if (where != null) {
            mContext!!.startActivity(where)
        }

        // Paper returns the default false when no in-app flag has been stored, so ads stay on
        // until that flag is written as true.
        val setInappThing : Boolean? = Paper.book().read<Boolean>("inapp",false)

        if (setInappThing!!){
            return
        }

        if (myInterstitial_WE != null){
            if (myInterstitial_WE!!.isLoaded){
                myInterstitial_WE?.show()
                Log.e(TAG, "Google Ad Show")
                return
            }
        }

        if (myFbInter != null){
            // A Facebook ad that is loaded but invalidated is not shown.
            if ((myFbInter!!.isAdLoaded) && !(myFbInter!!.isAdInvalidated)){
                myFbInter!!.show()
                Log.e(TAG, "FB Ad Show")
                return
            }
        }

        Log.e(TAG, "Both not show")

    }

    private fun loadGoogleAd_WE(ctx:Context,google_ids:String,facebook_ids:String) {
        if (Inter_AD_Controller_WE.isgoogleSwitchEnabled) {
            // One Google ad object is kept and reused, and the first call fixes its unit id, so
            // later google_ids values are ignored.
            if (myInterstitial_WE == null){
                Log.e(TAG, "Google Ad null")
                myInterstitial_WE = com.google.android.gms.ads.InterstitialAd(ctx)
                myInterstitial_WE?.adUnitId = google_ids
            }
            if (myInterstitial_WE!!.isLoaded) {
                Log.e(TAG, "Google Ad Already loaded")
            } else {
                myInterstitial_WE!!.loadAd(AdRequest.Builder().build())
                myInterstitial_WE!!.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        Error = 0
                        Log.e(TAG, "google Ad Loaded")
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        Log.e(TAG, "onAdFailedToLoad: " + getReason(adError.code))
                        Error++
                        // Fall back to Facebook while the retry budget lasts
                        if (Error <= Error_COUNT) {
                            loadFBAd_WE(ctx, google_ids,facebook_ids)
                        }
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        Log.e(TAG, "AdClosed")
                        // Reloading on close keeps a Google ad ready for the next
                        // showGoogleAndFbAd call.
                        loadGoogleAd_WE(ctx, google_ids,facebook_ids)
                    }
                }
            }
        } else {
            loadFBAd_WE(ctx, google_ids,facebook_ids)
        }
    }

    fun loadFBAd_WE(ctx:Context,google_ids:String,facebook_ids:String) {
        if (Inter_AD_Controller_WE.isFbAdSwitchEnabled) {
            // Instantiate an InterstitialAd object.
            if (myFbInter == null) {
                // As with Google, the first call fixes the Facebook ad object and its placement
                // id.
                myFbInter =  com.facebook.ads.InterstitialAd(ctx,facebook_ids)
            }

            if (myFbInter!!.isAdLoaded) {
                Log.e(TAG, "myFbInter is Already loaded")

            } else {
                // Set a listener to get notified on changes or when the user interacts with the ad.
                val listener: InterstitialAdListener = object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad) {
                        // Interstitial displayed callback
                        Log.e(TAG, "Now FB Interstitial  displayed.")
                    }

                    override fun onInterstitialDismissed(ad: Ad) {
                        Log.e(TAG, "FB Interstitial  dismissed.")
                        // Dismissal reloads Facebook so the next show call can find a ready ad.
                        loadFBAd_WE(ctx, google_ids,facebook_ids)
                    }

                    override fun onError(ad: Ad, adError: AdError) {
                        Log.e(TAG, "FB Interstitial  failed to load: " + adError.errorMessage)
                        Error++
                        // Fall back to Google while the retry budget lasts
                        if (Error <= Error_COUNT) {
                            loadGoogleAd_WE(ctx, google_ids,facebook_ids)
                        }
                    }


                    override fun onAdLoaded(ad: Ad) {
                        Error = 0
                        // Interstitial ad is loaded and ready to be displayed
                        Log.e(TAG, "FB Interstitial  is loaded and ready to  display!")
                    }

                    override fun onAdClicked(ad: Ad) {
                        // Ad clicked callback
                        Log.d(TAG, "FB Interstitial clicked!")
                    }

                    override fun onLoggingImpression(ad: Ad) {
                        // Ad impression logged callback
                        Log.d(TAG, "FB Interstitial  impression logged!")
                    }
                }
                // The listener is attached through the load config built for this request, so each
                // load passes its own listener.
                myFbInter?.loadAd(myFbInter?.buildLoadAdConfig()?.withAdListener(listener)?.build())

            }
        } else {
            loadGoogleAd_WE(ctx, google_ids,facebook_ids)
        }
    }



    /**
     * Turns the four known Google error codes into log labels; any other code leaves the message
     * blank.
     */
    private fun getReason(errorCode: Int): String {
        var errorMessage = ""
        when (errorCode) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> errorMessage = "Internal_error"
            AdRequest.ERROR_CODE_INVALID_REQUEST -> errorMessage = "Invalid_request_error"
            AdRequest.ERROR_CODE_NETWORK_ERROR -> errorMessage = "Network_Problem_Error"
            AdRequest.ERROR_CODE_NO_FILL -> errorMessage = "Noting_Show"
        }
        return errorMessage
    }
}
