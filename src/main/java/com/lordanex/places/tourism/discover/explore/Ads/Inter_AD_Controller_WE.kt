package com.lordanex.places.tourism.discover.explore.Ads

class Inter_AD_Controller_WE {

    companion object {

        /**
         * When false, Facebook is requested first and Google only as a fallback.
         */
        var isGoogleonPeriorty = false
        var isinapppurchanse = false

        //enable fb ads
        var isFbAdSwitchEnabled = true
        //enable google ads
        var isgoogleSwitchEnabled = true


    }
}
