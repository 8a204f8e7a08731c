/*
 * Walks the cold-start path from end to end and mainly prints what happens. A failure shows up
 * only as a waitUntil timeout or a null intent.
 */
package com.lordanex.places.tourism.discover.explore

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The README's start command: starts the server stand-in, launches the app at its launcher,
 * SplashActivity, lets the splash run until MainActivity opens, and prints which screens opened and
 * what the home screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart : AppTestSupport() {

    @Test
    fun start() {
        StubServer.start()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("Launching ${launcher.component!!.className}")
        val splash = launch(SplashActivity::class.java, launcher).get()
        // Starts at -1 so that the first reading always prints, since any progress gives a tens
        // value of at least 0.
        var tens = -1
        waitUntil(20000) {
            val progress = text(splash, R.id.progrestext)
            // Prints only when the tens value rises: 37% gives 3, so readings from 30% to 39%
            // print at most once.
            if (progress.removeSuffix("%").toInt() / 10 > tens) println("  splash: $progress")
            tens = progress.removeSuffix("%").toInt() / 10
            // Peeks rather than pops, so nextStarted below still gets the intent the splash
            // started.
            shadowOf(app).peekNextStartedActivity() != null
        }
        val next = nextStarted()!!
        println("Opened ${next.component!!.className}")
        val main = launch(MainActivity::class.java, next).get()
        // Waits for native_ad_container to show text, so the printed home screen includes the ad.
        waitUntil { visibleTexts(main.findViewById(R.id.native_ad_container)).isNotEmpty() }
        println("Home screen shows: " + visibleTexts(main.window.decorView).joinToString(" | "))
    }
}
