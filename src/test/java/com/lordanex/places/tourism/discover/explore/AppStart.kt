package com.lordanex.places.tourism.discover.explore

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: launches the app at its launcher, SplashActivity, lets the splash run
 * until MainActivity opens, and prints which screens opened and what the home screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart : AppTestSupport() {

    @Test
    fun start() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("Launching ${launcher.component!!.className}")
        val splash = launch(SplashActivity::class.java, launcher).get()
        var shown = ""
        waitUntil(20000) {
            val progress = text(splash, R.id.progrestext)
            if (progress != shown && (progress.endsWith("0%") || progress == "1%")) println("  splash: $progress")
            shown = progress
            shadowOf(app).peekNextStartedActivity() != null
        }
        val next = nextStarted()!!
        println("Opened ${next.component!!.className}")
        val main = launch(MainActivity::class.java, next).get()
        waitUntil { main.findViewById<android.view.View>(R.id.fb_main).let { (it as android.view.ViewGroup).getChildAt(0).let { l -> (l as android.view.ViewGroup).childCount > 0 } } }
        println("Home screen shows: " + visibleTexts(main.window.decorView).joinToString(" | "))
    }
}
