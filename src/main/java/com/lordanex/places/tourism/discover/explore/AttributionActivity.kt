/*
 * Shows a fixed screen: onCreate only inflates activity_attribution, so every text it displays,
 * such as the OpenWeatherMap credit, comes from that layout.
 */
package com.lordanex.places.tourism.discover.explore

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Names the services the app's places, images, weather and times come from.
 */
class AttributionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attribution)
    }
}
