/*
 * Robolectric tests that run SplashActivity until it hands over to MainActivity and check which ad
 * network's stub showed the interstitial. Before launch, each test may change shared switches: the
 * Google stub's failure code, the priority flag on Inter_AD_Controller_WE or the Paper "inapp"
 * flag. It then reads the request and show counters of both stubs, imported as Google and
 * Facebook.
 */
package com.lordanex.places.tourism.discover.explore

import android.widget.ProgressBar
import com.lordanex.places.tourism.discover.explore.Ads.Inter_AD_Controller_WE
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.facebook.ads.StandIn as Facebook
import com.google.android.gms.ads.StandIn as Google

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTestSupport() {

    /** Runs the splash until it opens the home screen. */
    private fun runSplash(): SplashActivity {
        val splash = launch(SplashActivity::class.java).get()
        // peekNextStartedActivity leaves the intent in place, so nextStarted() on the next line
        // can still read it.
        waitUntil(20000) { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        // The hand-over must come only after the progress text and bar reach their end.
        assertEquals("100%", text(splash, R.id.progrestext))
        assertEquals(100, splash.findViewById<ProgressBar>(R.id.pBar1).progress)
        return splash
    }

    @Test
    fun splashCountsToHomeWithANativeAdThenShowsTheInterstitial() {
        val splash = runSplash()
        assertTrue(visibleTexts(splash.findViewById(R.id.native_ad_container)).contains("Placeholder ad"))
        assertEquals(1 to 0, Google.interstitialsShown to Facebook.interstitialsShown)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun googleFailuresFallBackToFacebook() {
        // Google is tried first and set to fail, so the expected pair is 0 shows from Google and 1
        // from Facebook.
        Inter_AD_Controller_WE.isGoogleonPeriorty = true
        Google.failureCode = 3
        val splash = runSplash()
        assertTrue(visibleTexts(splash.findViewById(R.id.native_ad_container)).contains("Placeholder ad"))
        assertEquals(0 to 1, Google.interstitialsShown to Facebook.interstitialsShown)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withInappTheSplashMakesNoInterstitial() {
        Paper.book().write("inapp", true)
        val splash = runSplash()
        // With "inapp" set no interstitial is even requested, and the splash opens the home screen
        // without finishing itself.
        assertEquals(0 to 0, Google.interstitialRequests to Facebook.interstitialRequests)
        assertFalse(splash.isFinishing)
    }

    @Test
    fun leavingTheSplashEarlyOpensNoHomeScreen() {
        // The splash is destroyed before its countdown ends, and settle(9000) then checks that no
        // later start happens.
        launch(SplashActivity::class.java).pause().stop().destroy()
        settle(9000)
        assertNull(nextStarted())
    }
}
