/*
 * Base class for the Robolectric tests. resetApp runs before each test to clear static app state
 * and the ad counters. The helpers launch activities, advance the paused main looper, read started
 * intents, dialogs and visible texts, and switch the network off and on. Tests usually call
 * launch, then waitUntil or settle, then the readers.
 */
package com.lordanex.places.tourism.discover.explore

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordanex.places.tourism.discover.explore.Ads.EnvyLoadShowInter_WE
import com.lordanex.places.tourism.discover.explore.Ads.Inter_AD_Controller_WE
import com.lordanex.places.tourism.discover.explore.Network.MySingleton
import io.paperdb.Paper
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What every test of the app starts from: a fresh app, ads that load, the stand-ins reset. */
abstract class AppTestSupport {

    @Before
    fun resetApp() {
        // The app keeps these for its whole run; each test is a new run.
        for ((owner, field) in listOf(EnvyLoadShowInter_WE::class.java to "myInstance", MySingleton::class.java to "instance")) {
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        Inter_AD_Controller_WE.isGoogleonPeriorty = false
        com.google.android.gms.ads.StandIn.failureCode = null
        com.google.android.gms.ads.StandIn.interstitialsShown = 0
        com.google.android.gms.ads.StandIn.interstitialRequests = 0
        com.facebook.ads.StandIn.fail = false
        com.facebook.ads.StandIn.interstitialsShown = 0
        com.facebook.ads.StandIn.interstitialRequests = 0
        // Paper has to be initialised before any test reads or writes Paper.book().
        Paper.init(RuntimeEnvironment.getApplication())
    }

    val app get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper, its clock following, until the condition holds, for at most the given time. */
    fun waitUntil(millis: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            // The limit is wall-clock time, 15 s by default. Each pass moves the looper clock 10
            // ms but takes at least 10 ms of real time, so the looper never runs far ahead of the
            // real clock.
            assertTrue("timed out", System.currentTimeMillis() < end)
            // The real sleep gives background threads time to post their results back to the main
            // looper.
            Thread.sleep(10)
        }
    }

    /** Lets what the app has started settle: ad callbacks, layout and timers. */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        // Always runs for the full time, even when nothing is pending. With 5 ms sleeps, 300 ms
        // allows at most about 60 passes, which is up to about 600 ms of looper time.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> {
        // setup() takes the activity through create, start, post-create, resume and visible.
        // Without an intent, a plain one naming the class is used.
        val controller = Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup()
        // idle runs the tasks already due without moving the clock, so work posted during setup
        // has run by the time launch returns.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /** The next activity the app asked to start, if any. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Binds the row at a position into a new holder and clicks its view with the given id. */
    fun clickRow(recycler: RecyclerView, position: Int, id: Int) {
        val adapter = recycler.adapter!!
        // Builds and binds a holder directly, so the click works without the RecyclerView ever
        // laying out or drawing.
        val holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        holder.itemView.findViewById<View>(id).performClick()
    }

    /** The view type of each row: 1 for an ad, 0 for an item, in every adapter of the app. */
    fun rowTypes(recycler: RecyclerView): List<Int> =
        recycler.adapter!!.let { adapter -> (0 until adapter.itemCount).map { adapter.getItemViewType(it) } }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** Takes the device's network away, or gives back the one it started with. */
    fun setOnline(online: Boolean) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Remembers the original network only on the first call, so later calls can restore it.
        if (network == null) network = connectivity.activeNetworkInfo
        // A null active network makes Utils.isInternetAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(if (online) network else null)
    }

    private var network: NetworkInfo? = null

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /** The texts of the visible text views under a view, in order. */
    fun visibleTexts(view: View): List<String> = when {
        // A hidden or gone view hides its whole subtree, and empty texts are skipped. A Button
        // counts because it is a TextView.
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
