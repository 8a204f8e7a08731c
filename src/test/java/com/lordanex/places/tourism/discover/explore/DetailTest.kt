/*
 * Drives DetailActivity against StubServer. The screen is opened with type and id_type extras, and
 * the place, weather and local-time lookups are awaited through the text views they fill. The
 * tests then read texts, toasts, dialogs, stored Paper data and the intents the screen starts.
 * Failure cases stop the server, switch the network off, or leave no app that can handle an
 * intent.
 */
package com.lordanex.places.tourism.discover.explore

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.TimeoutError
import com.lordanex.places.tourism.discover.explore.Network.MySingleton
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.LocalTime
import java.time.ZoneOffset

@RunWith(RobolectricTestRunner::class)
class DetailTest : AppTestSupport() {

    /**
     * Started before each test and again after it, so a test that stops the server still leaves it
     * running for the next.
     */
    @Before
    fun startServers() = StubServer.start()

    @After
    fun restartServers() = StubServer.start()

    /**
     * type picks the list and id_type the place within it, both as strings, in the same form
     * VerticalListActivity sends them.
     */
    private fun detail(type: String, id: String) = launch(DetailActivity::class.java,
        Intent(app, DetailActivity::class.java).putExtra("type", type).putExtra("id_type", id)).get()

    /**
     * Waits on both views, since weather and time come from separate requests.
     */
    private fun loaded(activity: DetailActivity) =
        waitUntil { text(activity, R.id.local_time).isNotEmpty() && text(activity, R.id.weather_type).isNotEmpty() }

    /** How far the local time shown is ahead of UTC now, in seconds, from -60 on. */
    private fun secondsAheadOfUtc(activity: DetailActivity): Int = Math.floorMod(
        LocalTime.parse(text(activity, R.id.local_time)).toSecondOfDay() - LocalTime.now(ZoneOffset.UTC).toSecondOfDay() + 60, 86400) - 60

    /** The heading and detail of each key row that shows. */
    private fun keyRows(activity: DetailActivity) = listOf(
        Triple(R.id.varient_text1, R.id.var_h_1, R.id.var_d_1), Triple(R.id.varient_text2, R.id.var_h_2, R.id.var_d_2),
        Triple(R.id.varient_text3, R.id.var_h_3, R.id.var_d_3))
        .filter { activity.findViewById<View>(it.first).visibility == View.VISIBLE }
        .map { text(activity, it.second) + ": " + text(activity, it.third) }

    @Test
    fun detailShowsThePlaceWithItsWeatherAndLocalTime() {
        val screen = detail("popular", "1")
        loaded(screen)
        assertEquals("Eiffel Tower", text(screen, R.id.title_location))
        assertTrue(text(screen, R.id.description).startsWith("A wrought-iron lattice tower"))
        assertTrue(text(screen, R.id.adress).endsWith("75007 Paris, France"))
        assertEquals("48.8584" to "2.2945", text(screen, R.id.lat_id) to text(screen, R.id.lon_id))
        // Three rows here, while france shows one and castle two, so the row count follows each
        // place's data.
        assertEquals(listOf("Height: 330 m", "Opened: 1889", "Visitors: About 6 million a year"), keyRows(screen))
        assertEquals("15 \u2103", text(screen, R.id.current_temp))
        assertEquals("Clouds", text(screen, R.id.weather_type))
        // Allows up to a minute, for seconds that pass between the server's answer and this check.
        assertTrue(Math.abs(secondsAheadOfUtc(screen)) < 60)
        // The header and the four thumbnails come from the media host.
        for (image in listOf(R.id.toolbar_background, R.id.gallery1, R.id.gallery2, R.id.gallery3, R.id.gallery4)) {
            waitUntil { screen.findViewById<ImageView>(image).drawable != null }
        }
    }

    @Test
    fun keyCountSetsTheRowsAndKelvinBecomesWholeCelsius() {
        val france = detail("france", "1")
        loaded(france)
        assertEquals(listOf("Region: Normandy"), keyRows(france))
        assertEquals("12 \u2103", text(france, R.id.current_temp))
        val castle = detail("castle", "1")
        loaded(castle)
        assertEquals(listOf("Built: 1869 to 1886", "Built for: Ludwig II of Bavaria"), keyRows(castle))
        assertEquals("6 \u2103", text(castle, R.id.current_temp))
        // Paris keeps UTC+0; Schwangau, at 10.75 degrees east, is an hour ahead.
        assertTrue(Math.abs(secondsAheadOfUtc(castle) - 3600) < 60)
    }

    @Test
    fun aPlaceTheServerDoesNotHoldShowsErrorFetchingData() {
        // The server holds no second popular place, so the screen shows the toast and leaves the
        // title empty.
        val screen = detail("popular", "2")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Error fetching data" }
        assertEquals("", text(screen, R.id.title_location))
    }

    @Test
    fun aFailedRequestOpensTheCheckInternetDialog() {
        // With the server down every request fails, which brings up the check-internet dialog and
        // its toast.
        StubServer.stop()
        val screen = detail("popular", "1")
        waitUntil { latestDialog()?.findViewById<View>(R.id.retry) != null }
        assertEquals("Cannot connect to Internet...Please check your connection!", ShadowToast.getTextOfLatestToast())
        val dialog = latestDialog()!!
        // Retry checks the network first through Utils.isInternetAvailable_for_popup. Offline, it
        // only shows a toast and keeps both the dialog and the screen.
        setOnline(false)
        dialog.findViewById<TextView>(R.id.retry).performClick()
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertFalse(screen.isFinishing)
        setOnline(true)
        // Online, Retry closes the dialog and finishes this screen, even though the server is
        // still down.
        dialog.findViewById<TextView>(R.id.retry).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(screen.isFinishing)

        // The server is still stopped, so the new screen fails again. The wait compares by
        // identity to skip the first dialog.
        val again = detail("popular", "1")
        waitUntil { latestDialog() !== dialog && latestDialog()?.findViewById<View>(R.id.exit) != null }
        latestDialog()!!.findViewById<TextView>(R.id.exit).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun moreAndStreetConfirmThenOpenWikipediaAndStreetView() {
        val screen = detail("popular", "1")
        loaded(screen)
        screen.findViewById<View>(R.id.more_btn).performClick()
        var dialog = latestDialog()!!
        // The confirmation dialog says where Yes will lead and carries its own native ad, which
        // settle lets load.
        assertEquals("This will redirect you to Wikipedia", dialog.findViewById<TextView>(R.id.text_data).text.toString())
        settle()
        assertTrue(visibleTexts(dialog.findViewById(R.id.fl_adplaceholder33)).contains("Placeholder ad 1"))
        dialog.findViewById<View>(R.id.yes).performClick()
        val wikipedia = nextStarted()!!
        assertEquals("https://en.wikipedia.org/wiki/Eiffel_Tower", wikipedia.data.toString())

        screen.findViewById<View>(R.id.streat_btn).performClick()
        dialog = latestDialog()!!
        assertEquals("This will redirect you to Google Street view", dialog.findViewById<TextView>(R.id.text_data).text.toString())
        // No only dismisses the dialog and starts nothing, so the next nextStarted call gets the
        // intent from the second Yes.
        dialog.findViewById<View>(R.id.no).performClick()
        assertFalse(dialog.isShowing)
        screen.findViewById<View>(R.id.streat_btn).performClick()
        latestDialog()!!.findViewById<View>(R.id.yes).performClick()
        val streetView = nextStarted()!!
        // The coordinates are the same lat and lon the first test reads from lat_id and lon_id,
        // and the intent is bound to the Maps package.
        assertEquals("google.streetview:cbll=48.8584,2.2945", streetView.data.toString())
        assertEquals("com.google.android.apps.maps", streetView.`package`)
    }

    @Test
    fun galleryStoresTheSixImagesAndShowsThem() {
        val screen = detail("popular", "1")
        loaded(screen)
        screen.findViewById<View>(R.id.gallery_main).performClick()
        // The tap stores the six image addresses under gallery_detail_list before starting
        // GalleryDetailActivity, which reads them back from Paper.
        val urls = Paper.book().read<ArrayList<String>>("gallery_detail_list", null)
        assertEquals((1..6).map { "http://media-host.example/files/popular1$it.png" }, urls)
        val opened = nextStarted()!!
        assertEquals(GalleryDetailActivity::class.java.name, opened.component!!.className)
        val gallery = launch(GalleryDetailActivity::class.java, opened).get()
        val recycler = gallery.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { recycler.adapter!!.itemCount == 9 }
        // Six images plus three ad rows make 9. The ads sit at 1, 4 and 7: after the first image,
        // then after every two.
        assertEquals(listOf(0, 1, 0, 0, 1, 0, 0, 1, 0), rowTypes(recycler))
        // The first image, on screen, is fetched from the media host.
        waitUntil { recycler.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.image)?.drawable != null }
    }

    @Test
    fun weatherAndTimeRequestsGiveUpOnATimeout() {
        // getInstance is called before the screen opens, so the listener is attached to the same
        // queue the activity uses later.
        val queue = MySingleton::class.java.getDeclaredField("requestQueue").apply { isAccessible = true }
            .get(MySingleton.getInstance(app)) as RequestQueue
        val requests = mutableListOf<Request<*>>()
        // Records each request as it is queued, so even requests that are answered quickly are
        // seen.
        queue.addRequestEventListener { request, event -> if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) requests.add(request) }
        loaded(detail("popular", "1"))
        val lookups = requests.filter { "onecall" in it.url || "get-time-zone" in it.url }
        assertEquals(2, lookups.size)
        // Volley asks the policy after a socket timeout; a policy that does not throw makes it try forever.
        for (request in lookups) assertThrows(TimeoutError::class.java) { request.retryPolicy.retry(TimeoutError()) }
    }

    @Test
    fun withoutMapsOrTheNamedBrowsersWikipediaOpensInAnotherBrowserAndStreetViewDoesNotCrash() {
        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // being recorded.
        shadowOf(app).checkActivities(true)
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        // The only installed handler is a browser for https VIEW intents, so neither Maps nor any
        // of the named browsers is present.
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        val screen = detail("popular", "1")
        loaded(screen)
        screen.findViewById<View>(R.id.more_btn).performClick()
        latestDialog()!!.findViewById<View>(R.id.yes).performClick()
        val wikipedia = nextStarted()!!
        assertEquals("https://en.wikipedia.org/wiki/Eiffel_Tower", wikipedia.data.toString())
        assertNull(wikipedia.`package`)
        screen.findViewById<View>(R.id.streat_btn).performClick()
        latestDialog()!!.findViewById<View>(R.id.yes).performClick()
        // Street View has no handler here, so the screen starts nothing and shows a toast instead
        // of crashing.
        assertNull(nextStarted())
        assertEquals("Google Maps not available", ShadowToast.getTextOfLatestToast())
    }
}
