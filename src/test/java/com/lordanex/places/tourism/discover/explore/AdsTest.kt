/*
 * Checks how interstitial and native ads are chosen between the two networks. Each test sets
 * Inter_AD_Controller_WE.isGoogleonPeriorty and the failure switches on the objects imported as
 * Facebook and Google. It then drives the app and reads back how many interstitials each side
 * requested and showed. resetApp zeroes all of these before every test.
 */
package com.lordanex.places.tourism.discover.explore

import android.content.Intent
import android.view.View
import com.lordanex.places.tourism.discover.explore.Ads.Inter_AD_Controller_WE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.facebook.ads.StandIn as Facebook
import com.google.android.gms.ads.StandIn as Google

@RunWith(RobolectricTestRunner::class)
class AdsTest : AppTestSupport() {

    /** Opens home, lets its interstitial load, and goes to a list through show_inter_ad. */
    private fun navigateFromHome(): MainActivity {
        // settle gives the home screen's interstitial time to load before the tap.
        val main = launch(MainActivity::class.java).get()
        settle()
        main.findViewById<View>(R.id.surfing_btn).performClick()
        // nextStarted pops this intent, so later checks start with no pending activity.
        assertEquals("surfing", nextStarted()!!.getStringExtra("list_type"))
        return main
    }

    @Test
    fun interstitialComesFromTheNetworkWithPriority() {
        navigateFromHome()
        // Facebook wins by default because resetApp sets isGoogleonPeriorty to false.
        assertEquals(1 to 0, Facebook.interstitialsShown to Google.interstitialsShown)
        // Dismissed, the ad is loaded again for the next navigation.
        settle()
        // Two requests: the first load on home, plus one reload after the ad was closed.
        assertEquals(2, Facebook.interstitialRequests)

        // Called by hand to clear the counters and singletons mid-test, so the second half starts
        // like a fresh run.
        resetApp()
        Inter_AD_Controller_WE.isGoogleonPeriorty = true
        navigateFromHome()
        assertEquals(0 to 1, Facebook.interstitialsShown to Google.interstitialsShown)
    }

    @Test
    fun aFailedInterstitialFallsBackToTheOtherNetwork() {
        Inter_AD_Controller_WE.isGoogleonPeriorty = true
        Google.failureCode = 3
        navigateFromHome()
        assertEquals(1 to 0, Facebook.interstitialsShown to Google.interstitialsShown)
        // One request on each side: Google was tried first and failed, then Facebook loaded and
        // was shown.
        assertEquals(1 to 1, Facebook.interstitialRequests to Google.interstitialRequests)
    }

    @Test
    fun failuresShareOneBudgetOfTwoFallbacks() {
        Google.failureCode = 2
        Facebook.fail = true
        navigateFromHome()
        // Facebook fails (1), Google fails (2), Facebook fails (3): then no more requests.
        assertEquals(2 to 1, Facebook.interstitialRequests to Google.interstitialRequests)
        assertEquals(0, Facebook.interstitialsShown + Google.interstitialsShown)
    }

    @Test
    fun nativeAdsFallBackFromGoogleToFacebook() {
        Inter_AD_Controller_WE.isGoogleonPeriorty = true
        val main = launch(MainActivity::class.java).get()
        settle()
        // With Google first and working, the Facebook area stays gone and fl_adplaceholder3 shows
        // the Google ad.
        assertEquals(View.GONE, main.findViewById<View>(R.id.fb_main).visibility)
        assertTrue(visibleTexts(main.findViewById(R.id.fl_adplaceholder3)).contains("Placeholder ad 1"))

        // Set only now, so home above loaded normally and only screens opened afterwards see
        // Google failing.
        Google.failureCode = 3
        val detail = launch(DetailActivity::class.java, Intent(app, DetailActivity::class.java)).get()
        settle()
        assertEquals(View.GONE, detail.findViewById<View>(R.id.nativead).visibility)
        assertTrue(visibleTexts(detail.findViewById(R.id.native_ad_container)).contains("Placeholder ad"))
        detail.onBackPressed()
        val home = launch(MainActivity::class.java).get()
        // Back on a freshly launched home opens the exit dialog, whose ad must fall back as well.
        home.onBackPressed()
        settle()
        assertTrue(visibleTexts(latestDialog()!!.findViewById(R.id.native_ad_container3)).contains("Placeholder ad"))
    }

    @Test
    fun offlineTheAdAreasHideAndNothingIsRequested() {
        setOnline(false)
        val main = launch(MainActivity::class.java).get()
        settle()
        // Offline, all three ad areas are hidden and the Facebook container gets no child views.
        for (id in listOf(R.id.ad_main, R.id.fb_main, R.id.nativead)) assertEquals(View.GONE, main.findViewById<View>(id).visibility)
        assertEquals(0, main.findViewById<android.view.ViewGroup>(R.id.native_ad_container).childCount)
        main.findViewById<View>(R.id.popular_img).performClick()
        // Tapping a list with no network requests no interstitial from either side.
        assertEquals(0 to 0, Facebook.interstitialRequests to Google.interstitialRequests)
        setOnline(true)
    }
}
