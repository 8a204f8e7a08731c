/*
 * Robolectric tests that drive the remove-ads purchase in MainActivity against the billing stub,
 * then check the toast, the "inapp" flag in the Paper store and the ads that follow. Each test
 * sets how the next purchase flow ends with StandIn.setPurchaseResult and presses remove ads. It
 * then calls settle() before reading anything, because the stub hands the outcome to the app only
 * through callbacks posted on the main looper. A result is taken once and then falls back to
 * USER_CANCELED, so each flow that should end differently needs its own call.
 */
package com.lordanex.places.tourism.discover.explore

import android.content.Intent
import android.view.View
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.StandIn
import com.google.android.material.navigation.NavigationView
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchaseTest : AppTestSupport() {

    /**
     * A missing key reads as false, so a fresh store counts as not bought.
     */
    private fun inapp(): Boolean = Paper.book().read("inapp", false)

    /** Presses remove ads on a new home screen and returns the toast the purchase ends with. */
    private fun removeAds(main: MainActivity = launch(MainActivity::class.java).get()): String {
        // Without the reset, a click that shows no toast would return the toast of an earlier call
        // in the same test.
        ShadowToast.reset()
        main.findViewById<View>(R.id.remove_ad_btn).performClick()
        settle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun unpaidPurchaseLeavesTheAds() {
        val main = launch(MainActivity::class.java).get()
        // No result was set, so the stub ends this flow with USER_CANCELED, which the app reports
        // as "Billing not Completed..!".
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.no_ads, 0)
        settle()
        assertEquals("Billing not Completed..!", ShadowToast.getTextOfLatestToast())
        assertFalse(inapp())
        // The ads stay: the next navigation shows the loaded interstitial.
        main.findViewById<View>(R.id.popular_img).performClick()
        // Only the Facebook counter is checked, so this launch is expected to show its
        // interstitial through the Facebook stub.
        assertEquals(1, com.facebook.ads.StandIn.interstitialsShown)
    }

    @Test
    fun paidPurchaseStoresInappAndRestartsFromTheSplash() {
        // With OK the stub delivers a one-item purchase list, which the app takes as paid.
        StandIn.setPurchaseResult(BillingResponseCode.OK)
        val main = launch(MainActivity::class.java).get()
        assertEquals("Successfully Remove ads", removeAds(main))
        assertTrue(inapp())
        val dialog = latestDialog()!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.restart_btn).performClick()
        assertFalse(dialog.isShowing)
        val restart = nextStarted()!!
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // The mask tests only the CLEAR_TOP bit, so other flags on the restart intent don't break
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        assertTrue(main.isFinishing)
    }

    @Test
    fun ownedPurchaseIsRestoredAndNotBoughtAgain() {
        // The stub also delivers a purchase list for ITEM_ALREADY_OWNED, and the app stores
        // "inapp" just as for OK.
        StandIn.setPurchaseResult(BillingResponseCode.ITEM_ALREADY_OWNED)
        val main = launch(MainActivity::class.java).get()
        assertEquals("Purchases Restored...", removeAds(main))
        assertTrue(inapp())
        latestDialog()!!.findViewById<View>(R.id.cancel).performClick()
        assertFalse(latestDialog()!!.isShowing)
        assertFalse(main.isFinishing)
        // Bought: no flow starts, so a result set now stays unused.
        StandIn.setPurchaseResult(BillingResponseCode.ERROR)
        assertEquals("Premium already purchased", removeAds(main))
        // Clearing the flag makes the next click launch a flow again, and that flow consumes the
        // ERROR result set above, so the toast is "Billing Error..!".
        Paper.book().write("inapp", false)
        assertEquals("Billing Error..!", removeAds(main))
    }

    @Test
    fun everyOtherResultShowsItsToast() {
        // The code 4 is not among the stub's named codes, so it checks that an unlisted code gives
        // the generic error toast.
        val toasts = mapOf(BillingResponseCode.BILLING_UNAVAILABLE to "Billing Unavailable..!",
            BillingResponseCode.ERROR to "Billing Error..!", BillingResponseCode.SERVICE_DISCONNECTED to "Service Disconnected..!",
            BillingResponseCode.SERVICE_TIMEOUT to "Service Timeout..!", BillingResponseCode.SERVICE_UNAVAILABLE to "Service Unavailable..!",
            4 to "Billing Error..!")
        val main = launch(MainActivity::class.java).get()
        // One screen is reused; because "inapp" stays false, every click launches a new flow that
        // takes the result set just before it.
        for ((code, toast) in toasts) {
            StandIn.setPurchaseResult(code)
            assertEquals(toast, removeAds(main))
            assertFalse(inapp())
        }
    }

    @Test
    fun withInappNavigationShowsNoInterstitial() {
        // Written before launch so the home screen starts already bought.
        Paper.book().write("inapp", true)
        val main = launch(MainActivity::class.java).get()
        settle()
        main.findViewById<View>(R.id.trekking_btn).performClick()
        assertEquals("trekking", nextStarted()!!.getStringExtra("list_type"))
        // The sum is zero only if neither network showed an interstitial.
        assertEquals(0, com.facebook.ads.StandIn.interstitialsShown + com.google.android.gms.ads.StandIn.interstitialsShown)
    }
}
