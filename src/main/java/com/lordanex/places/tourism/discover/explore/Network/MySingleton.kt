/*
 * Keeps one RequestQueue per process: getInstance builds it lazily, and every caller then shares
 * it through addToRequestQueue.
 */
package com.lordanex.places.tourism.discover.explore.Network

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * The app's one Volley request queue, made on first use with the application context.
 */
class MySingleton private constructor(context: Context) {

    /**
     * Volley is given the application context, not the activity passed to getInstance.
     */
    private val requestQueue: RequestQueue = Volley.newRequestQueue(context.applicationContext)

    fun <T> addToRequestQueue(request: Request<T>) {
        requestQueue.add(request)
    }

    companion object {
        private var instance: MySingleton? = null

        /**
         * Synchronized on the companion, so two first calls cannot build two queues. After the
         * first call, the context argument is ignored.
         */
        @Synchronized
        fun getInstance(context: Context): MySingleton? {
            if (instance == null) {
                instance = MySingleton(context)
            }
            return instance
        }
    }
}
