/*
 * Static shortcut that hands an intent to the shared interstitial singleton, which starts it and
 * shows any loaded ad.
 */
package com.lordanex.places.tourism.discover.explore.Ads

import android.content.Context
import android.content.Intent

class EnvyConstants_WE {

    companion object {
        fun show_inter_ad(mContext: Context?, myintent: Intent?) {
            EnvyLoadShowInter_WE.getInstance(mContext)!!.showGoogleAndFbAd(myintent)
        }
    }
}
