/*
 * Checks the list screens: where ad rows fall on the Facebook-first and Google-first paths, which
 * list_type each item row sends, how many places each list_type shows, and the inapp switch that
 * removes ads. The helpers build on each other: adPositions waits for the rows, listTypesSent taps
 * every item row, and listShown opens each sent list with inapp on, so the list's count is its
 * places alone.
 */
package com.lordanex.places.tourism.discover.explore

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAd
import com.lordanex.places.tourism.discover.explore.Adapter_FB.AdventureMainAdapter_fb_k
import com.lordanex.places.tourism.discover.explore.Adapter_FB.CountryLIstAdapter_fb
import com.lordanex.places.tourism.discover.explore.Adapter_FB.GalleryDetailAdapter_fb
import com.lordanex.places.tourism.discover.explore.Adapter_FB.TouristAttractionAdapter_fb
import com.lordanex.places.tourism.discover.explore.Adapter_FB.VerticalListAdapter_fb
import com.lordanex.places.tourism.discover.explore.Ads.Inter_AD_Controller_WE
import com.lordanex.places.tourism.discover.explore.adventure.AdventureListActivity
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListsTest : AppTestSupport() {

    private fun recycler(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recycler)

    /** Opens a list screen, waits for its rows and their ads, and returns the ad rows' positions. */
    private fun adPositions(activity: Activity, rows: Int): List<Int> {
        // The count includes ad rows, so waiting for it also waits for the ads to arrive.
        waitUntil { recycler(activity).adapter?.itemCount == rows }
        return rowTypes(recycler(activity)).withIndex().filter { it.value == 1 }.map { it.index }
    }

    /** Taps every item row and returns the list_type each one sends. */
    private fun listTypesSent(activity: Activity, clickId: Int): List<String?> {
        val rows = rowTypes(recycler(activity))
        // Only rows of type 0 are tapped. clickRow binds each one freshly, and nextStarted pops
        // its intent before the next tap.
        return rows.indices.filter { rows[it] == 0 }.map {
            clickRow(recycler(activity), it, clickId)
            nextStarted()!!.also { intent -> assertEquals(VerticalListActivity::class.java.name, intent.component!!.className) }
                .getStringExtra("list_type")
        }
    }

    /** The title and the number of places that VerticalListActivity shows for a list_type, ads left out. */
    private fun listShown(listType: String?): Pair<String, Int> {
        // inapp is switched on just for this launch so the count has no ad rows, then off again so
        // the next screen keeps its ads.
        Paper.book().write("inapp", true)
        val list = launch(VerticalListActivity::class.java, Intent(app, VerticalListActivity::class.java).putExtra("list_type", listType)).get()
        Paper.book().write("inapp", false)
        // text1 holds only the first part of some titles, such as "Castles and", with the rest in
        // text2.
        return text(list, R.id.text1).trim() to recycler(list).adapter!!.itemCount
    }

    /**
     * On each ad path (Facebook first, then Google first): the screen's rows with ads at the given
     * positions, and each item row opening the list with the given title, six places long.
     */
    private fun assertRowsOpenTheirLists(screen: Class<out Activity>, clickId: Int, rows: Int,
                                         adsByPath: List<List<Int>>, titles: List<String>) {
        // zip pairs false with the first position list and true with the second.
        for ((googleFirst, ads) in listOf(false, true).zip(adsByPath)) {
            Inter_AD_Controller_WE.isGoogleonPeriorty = googleFirst
            val activity = launch(screen).get()
            assertEquals(ads, adPositions(activity, rows))
            // Every list reached from these screens holds six places.
            assertEquals(titles, listTypesSent(activity, clickId).map { listShown(it).also { shown -> assertEquals(6, shown.second) }.first })
        }
    }

    /**
     * Six adventures plus three ads make 9 rows. Facebook puts its ads at 1, 4 and 7, Google at 2,
     * 5 and 8.
     */
    @Test
    fun adventureListRowsOpenTheirListsOnBothAdPaths() = assertRowsOpenTheirLists(AdventureListActivity::class.java,
        R.id.adven_id, 9, listOf(listOf(1, 4, 7), listOf(2, 5, 8)),
        listOf("Trekking", "Surfing", "Rafting", "Paragliding", "Skiing", "Bungee"))

    /**
     * Ten countries plus five ads make 15 rows. Each path keeps its offset, with one ad in every
     * three rows.
     */
    @Test
    fun topDestinationRowsOpenTheirCountriesOnBothAdPaths() = assertRowsOpenTheirLists(TopDestinationActivity::class.java,
        R.id.adven_id, 15, listOf(listOf(1, 4, 7, 10, 13), listOf(2, 5, 8, 11, 14)),
        listOf("France", "Spain", "USA", "China", "Italy", "Turkey", "India", "Mexico", "Pakistan", "Germany"))

    @Test
    fun touristAttractionRowsOpenTheirKindsOnBothAdPaths() {
        val screen = launch(TouristAttractionActivity::class.java).get()
        // The title is split over text1 and text2.
        assertEquals("Tourist Attraction", text(screen, R.id.text1) + text(screen, R.id.text2))
        assertRowsOpenTheirLists(TouristAttractionActivity::class.java, R.id.image, 9, listOf(listOf(1, 4, 7), listOf(2, 5, 8)),
            listOf("Castles and", "Caves and", "Monuments", "Gigantic", "Museums", "National"))
    }

    @Test
    fun everyListTypeTheAppSendsHasItsPlaces() {
        // "popular" holds 20 places and every other key 6. The key is german, not germany.
        val sizes = mapOf("popular" to 20, "trekking" to 6, "surfing" to 6, "rafting" to 6, "paragliding" to 6, "skiing" to 6,
            "bungee" to 6, "france" to 6, "spain" to 6, "usa" to 6, "china" to 6, "italy" to 6, "turkey" to 6, "india" to 6,
            "mexico" to 6, "pakistan" to 6, "german" to 6, "gigantic" to 6, "museum" to 6, "monument" to 6, "park" to 6,
            "castle" to 6, "cave" to 6)
        for ((listType, size) in sizes) {
            val (title, places) = listShown(listType)
            // The list_type is passed as the assertion message, so a failing key names itself.
            assertTrue(listType, title.isNotEmpty())
            assertEquals(listType, size, places)
        }
        // "popular" alone is matched exactly; an unknown key shows nothing.
        assertEquals("" to 0, listShown("Popular"))
        assertEquals("" to 0, listShown("atlantis"))
    }

    @Test
    fun placeListMixesAdsOnBothPathsAndOpensDetail() {
        val popular = Intent(app, VerticalListActivity::class.java).putExtra("list_type", "popular")
        // The same 20 places appear on both paths, but Facebook stops at 3 ads while Google places
        // 5, giving 23 and 25 rows.
        for ((googleFirst, ads) in listOf(false to listOf(1, 4, 7), true to listOf(2, 5, 8, 11, 14))) {
            Inter_AD_Controller_WE.isGoogleonPeriorty = googleFirst
            val list = launch(VerticalListActivity::class.java, popular).get()
            assertEquals("Popular Places", text(list, R.id.text1) + text(list, R.id.text2))
            assertEquals(ads, adPositions(list, 20 + ads.size))
            // Binds the first ad row into a fresh holder of type 1, so the ad's text can be read
            // without a layout pass.
            val adRow = recycler(list).adapter!!.let { it.createViewHolder(recycler(list), 1).also { holder -> it.bindViewHolder(holder, ads[0]) } }
            assertTrue(visibleTexts(adRow.itemView).contains("Placeholder ad 1"))
            // On the Facebook path ads[0] is 1, so position 2 is the second place and sends
            // id_type 2. On the Google path, position 3 is the third place and sends id_type 3.
            clickRow(recycler(list), ads[0] + 1, R.id.image)
            val detail = nextStarted()!!
            assertEquals(DetailActivity::class.java.name, detail.component!!.className)
            assertEquals((ads[0] + 1).toString(), detail.getStringExtra("id_type"))
            assertEquals("popular", detail.getStringExtra("type"))
        }
    }

    @Test
    fun placeListBackShowsTheInterstitialAndFinishes() {
        val list = launch(VerticalListActivity::class.java, Intent(app, VerticalListActivity::class.java).putExtra("list_type", "surfing")).get()
        // settle lets the Facebook interstitial load, so back has an ad to show before the screen
        // finishes.
        settle()
        list.onBackPressed()
        assertEquals(1, com.facebook.ads.StandIn.interstitialsShown)
        assertTrue(list.isFinishing)
    }

    @Test
    fun withInappTheListsShowNoAds() {
        // Written once before the loop; both paths must still build lists with item rows only.
        Paper.book().write("inapp", true)
        for (googleFirst in listOf(false, true)) {
            Inter_AD_Controller_WE.isGoogleonPeriorty = googleFirst
            val list = launch(VerticalListActivity::class.java, Intent(app, VerticalListActivity::class.java).putExtra("list_type", "popular")).get()
            val adventures = launch(AdventureListActivity::class.java).get()
            val countries = launch(TopDestinationActivity::class.java).get()
            val kinds = launch(TouristAttractionActivity::class.java).get()
            settle()
            // Each count is the places alone: 20 popular, 6 adventures, 10 countries, 6 kinds.
            assertEquals(List(20) { 0 }, rowTypes(recycler(list)))
            assertEquals(List(6) { 0 }, rowTypes(recycler(adventures)))
            assertEquals(List(10) { 0 }, rowTypes(recycler(countries)))
            assertEquals(List(6) { 0 }, rowTypes(recycler(kinds)))
        }
    }

    @Test
    fun withEveryGoogleAdFailingTheListsStillShowTheirRows() {
        Inter_AD_Controller_WE.isGoogleonPeriorty = true
        com.google.android.gms.ads.StandIn.failureCode = 3
        // GalleryDetailActivity reads its images from gallery_detail_list, so the six addresses
        // are stored before it opens.
        Paper.book().write("gallery_detail_list", ArrayList((1..6).map { "http://media-host.example/files/popular1$it.png" }))
        val screens = listOf(Intent(app, VerticalListActivity::class.java).putExtra("list_type", "surfing") to 6,
            Intent(app, AdventureListActivity::class.java) to 6, Intent(app, TopDestinationActivity::class.java) to 10,
            Intent(app, TouristAttractionActivity::class.java) to 6, Intent(app, GalleryDetailActivity::class.java) to 6)
        for ((intent, rows) in screens) {
            // The class is recovered from the intent's component, so one loop can launch five
            // different screens.
            val activity = launch(Class.forName(intent.component!!.className) as Class<Activity>, intent).get()
            settle()
            // The expected counts are the items alone, so after settling the failed Google ads
            // leave no ad rows.
            assertEquals(intent.component!!.className, rows, recycler(activity).adapter?.itemCount)
        }
    }

    @Test
    fun facebookAdsLoadedAgainReplaceOnlyTheirOwnRows() {
        // Each entry builds an adapter over the given rows and returns that adapter's addNativeAd
        // as a function.
        val adapters = listOf<(ArrayList<Any>) -> (Int, NativeAd?) -> Unit>(
            { AdventureMainAdapter_fb_k(app, it, null, "")::addNativeAd }, { CountryLIstAdapter_fb(app, it, null, "")::addNativeAd },
            { GalleryDetailAdapter_fb(app, it, "")::addNativeAd }, { TouristAttractionAdapter_fb(app, it, null, "")::addNativeAd },
            { VerticalListAdapter_fb(app, it, null, "")::addNativeAd })
        for (adapter in adapters) {
            // Two rows hold the first of three ads; the other two wait for a longer list.
            val rows = arrayListOf<Any>("first", "second")
            val addNativeAd = adapter(rows)
            // Ads 0, 1 and 2 are added twice over. The second ad 0 replaces the first instead of
            // being inserted again, so only one ad row exists.
            repeat(2) { for (i in 0..2) addNativeAd(i, NativeAd(app, "")) }
            assertEquals(listOf("first", "ad", "second"), rows.map { if (it is NativeAd) "ad" else it })
        }
    }
}
