/*
 * Covers the home screen's taps: the five list buttons, the three screen buttons, the navigation
 * drawer's items, and the exit dialog on back. Each tap is followed by nextStarted, which pops the
 * started intent, so every check reads the intent from that one tap.
 */
package com.lordanex.places.tourism.discover.explore

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.lordanex.places.tourism.discover.explore.adventure.AdventureListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTestSupport() {

    @Test
    fun homeButtonsOpenTheirScreens() {
        val main = launch(MainActivity::class.java).get()
        // The five list buttons open the same screen and differ only in the list_type extra.
        val lists = mapOf(R.id.popular_img to "popular", R.id.trekking_btn to "trekking", R.id.surfing_btn to "surfing",
            R.id.rafting_btn to "rafting", R.id.paragliding_btn to "paragliding")
        for ((button, listType) in lists) {
            main.findViewById<View>(button).performClick()
            val opened = nextStarted()!!
            assertEquals(VerticalListActivity::class.java.name, opened.component!!.className)
            assertEquals(listType, opened.getStringExtra("list_type"))
        }
        // These three open their own activities and send no list_type to check.
        val screens = mapOf(R.id.view_all_btn to AdventureListActivity::class.java, R.id.tourist to TouristAttractionActivity::class.java,
            R.id.top_dest to TopDestinationActivity::class.java)
        for ((button, screen) in screens) {
            main.findViewById<View>(button).performClick()
            assertEquals(screen.name, nextStarted()!!.component!!.className)
        }
    }

    @Test
    fun drawerOpensClosesAndRunsItsItems() {
        val main = launch(MainActivity::class.java).get()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val nav = main.findViewById<NavigationView>(R.id.nav_view)
        main.findViewById<View>(R.id.drawer_btn).performClick()
        waitUntil { drawer.computeScroll(); drawer.isDrawerOpen(nav) } // nothing draws here: step the slide
        main.findViewById<View>(R.id.drawer_btn).performClick()
        // Tapping drawer_btn again closes the open drawer, so the button toggles.
        waitUntil { drawer.computeScroll(); !drawer.isDrawerOpen(nav) }

        // performIdentifierAction runs the item's handler as if it were tapped, without the drawer
        // being shown.
        nav.menu.performIdentifierAction(R.id.rate_us_btn, 0)
        // Rate us opens a market details URI for this app's own package name.
        assertEquals("market://details?id=${app.packageName}", nextStarted()!!.data.toString())

        nav.menu.performIdentifierAction(R.id.share_btn_side, 0)
        val chooser = nextStarted()!!
        // Share is wrapped in a chooser; the actual send intent is the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Let me recommend you this application"))

        nav.menu.performIdentifierAction(R.id.attributions, 0)
        val attributions = nextStarted()!!
        assertEquals(AttributionActivity::class.java.name, attributions.component!!.className)
        val screen = launch(AttributionActivity::class.java, attributions).get()
        assertTrue(visibleTexts(screen.window.decorView).any { it.contains("OpenWeatherMap") })

        nav.menu.performIdentifierAction(R.id.exit_btn, 0)
        // Exit opens a dialog instead of finishing at once.
        assertTrue(latestDialog()!!.isShowing)
    }

    @Test
    fun exitDialogShowsAnAdAndNoStaysYesLeaves() {
        val main = launch(MainActivity::class.java).get()
        // Back does not finish home; it opens the exit dialog.
        main.onBackPressed()
        val dialog = latestDialog()!!
        // settle lets the dialog's native ad load before its text is read.
        settle()
        assertTrue(visibleTexts(dialog.findViewById(R.id.native_ad_container3)).contains("Placeholder ad"))
        dialog.findViewById<TextView>(R.id.no).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)

        // A second back opens a new dialog, and its Yes finishes home.
        main.onBackPressed()
        latestDialog()!!.findViewById<TextView>(R.id.yes).performClick()
        assertTrue(main.isFinishing)
    }
}
