/*
 * Shows the detail screen for one place, picked by the "type" and "id_type" intent extras, and
 * wraps it in native and interstitial ads. onCreate builds image URLs from the two extras, keeps a
 * six-URL gallery list, and posts the extras to the detail API. A good reply fills the text views
 * and then starts weather and local-time requests for the returned coordinates. The lat, lon and
 * title text views double as shared state that the street-view and Wikipedia actions read later.
 * Native ads come from Google or Facebook, with a Google failure falling back to Facebook, both on
 * the page and in the confirm dialog through the fields ending in 3.
 */
package com.lordanex.places.tourism.discover.explore

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.bumptech.glide.Glide
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.makeramen.roundedimageview.RoundedImageView
import com.lordanex.places.tourism.discover.explore.Ads.EnvyConstants_WE
import com.lordanex.places.tourism.discover.explore.Ads.EnvyLoadShowInter_WE
import com.lordanex.places.tourism.discover.explore.Ads.Inter_AD_Controller_WE
import com.lordanex.places.tourism.discover.explore.Network.MySingleton
import com.lordanex.places.tourism.discover.explore.Utils.Utils

import io.paperdb.Paper

import java.text.DecimalFormat

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every view lookup uses findViewById on activity_detail, except the dialog views, which are
 * cached in fields each time confirmdialog runs.
 */
class DetailActivity : AppCompatActivity() {

    /**
     * Current Google native ad for the page; refreshAd destroys the previous one before replacing
     * it, and onDestroy releases the last one.
     */
    private var native_Ad: UnifiedNativeAd? = null
    /**
     * Current Facebook native ad for the page; its load listener compares against this reference
     * to ignore an ad from an earlier request.
     */
    private var fb_nativeAd: NativeAd? = null
    private var envy_inter: EnvyLoadShowInter_WE? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // loadInterFirst dereferences envy_inter with !!, so the instance must be fetched first.
        envy_inter = EnvyLoadShowInter_WE.getInstance(this)
        // The interstitial starts loading as the screen opens, so it has time to load before the
        // gallery click hands the intent to EnvyConstants_WE.show_inter_ad.
        loadInterFirst()


        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }


        val textview: TextView = findViewById<TextView>(R.id.temp)
        // A TextView only scrolls a marquee while it is selected, so this starts the scroll if the
        // layout sets marquee ellipsizing.
        textview.setSelected(true)
        // Paper must be initialised before the Paper.book() write in the gallery click listener.
        Paper.init(this)

        // Both extras may be null; the image URLs are still built, but the detail request at the
        // end of onCreate is made only when both are present.
        val type = intent.getStringExtra("type")
        val id_type = intent.getStringExtra("id_type")


        // File names join type and id_type with no separator; for example, type "park" and id_type
        // "7" give park7.png here and park71.png to park74.png for the thumbnails.
        Glide.with(this).load("http://media-host.example/files/"+type+id_type+".png")
                .into(findViewById<ImageView>(R.id.toolbar_background))


        Glide.with(this).load("http://media-host.example/files/"+type+id_type+"1.png")
            .into(findViewById<RoundedImageView>(R.id.gallery1))
        Glide.with(this).load("http://media-host.example/files/"+type+id_type+"2.png")
            .into(findViewById<RoundedImageView>(R.id.gallery2))
        Glide.with(this).load("http://media-host.example/files/"+type+id_type+"3.png")
            .into(findViewById<RoundedImageView>(R.id.gallery3))
        Glide.with(this).load("http://media-host.example/files/"+type+id_type+"4.png")
            .into(findViewById<RoundedImageView>(R.id.gallery4))

        // The list holds six URLs, suffixes 1 to 6, though only four thumbnails are shown; the
        // whole list is what the gallery click stores.
        gallery_detail_list = ArrayList()
        gallery_detail_list?.add("http://media-host.example/files/"+type+id_type+"1.png")
        gallery_detail_list?.add("http://media-host.example/files/"+type+id_type+"2.png")
        gallery_detail_list?.add("http://media-host.example/files/"+type+id_type+"3.png")
        gallery_detail_list?.add("http://media-host.example/files/"+type+id_type+"4.png")
        gallery_detail_list?.add("http://media-host.example/files/"+type+id_type+"5.png")
        gallery_detail_list?.add("http://media-host.example/files/"+type+id_type+"6.png")


        // Offline, every ad area is hidden and no ad is requested; online, the flag picks Google
        // first (with Facebook as its fallback) or Facebook alone.
        if (Utils.isInternetAvailable(this)) {
            findViewById<RelativeLayout>(R.id.ad_main)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.nativead)?.visibility = View.VISIBLE
            if (Inter_AD_Controller_WE.isGoogleonPeriorty) {
                refreshAd()
            } else {
                fb_load_NativeAd()
            }
        } else {
            findViewById<RelativeLayout>(R.id.ad_main)?.visibility = View.GONE
            findViewById<ScrollView>(R.id.fb_main)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.nativead)?.visibility = View.GONE
        }

        if (type != null && id_type != null) {
            detailApiCall(type,id_type)
        }

        findViewById<TextView>(R.id.more_btn).setOnClickListener {
            confirmdialog("more")
        }

        findViewById<TextView>(R.id.streat_btn).setOnClickListener {
            confirmdialog("street")
        }

        // The list is written to Paper under "gallery_detail_list" before the intent is handed on,
        // so it is already stored when the next screen can start.
        findViewById<LinearLayout>(R.id.gallery_main).setOnClickListener {
            val intent = Intent(this@DetailActivity, GalleryDetailActivity::class.java)
            Paper.book().write("gallery_detail_list", gallery_detail_list)
            EnvyConstants_WE.show_inter_ad(this@DetailActivity, intent)
        }

    }

    /**
     * These fields are rebound to the newest dialog's views on every confirmdialog call, so the
     * dialog ad callbacks always write into the latest dialog.
     */
    var ad_main3: RelativeLayout? = null
    var fb_main3: ScrollView? = null
    var nativead3: LinearLayout? = null
    var text_data2: TextView? = null
    var progressBar3: ProgressBar? = null
    var tv_loading3: TextView? = null
    var native_Ad3: UnifiedNativeAd? = null


     /**
      * Set once in onCreate and only read by the gallery click listener.
      */
     var gallery_detail_list: ArrayList<String>? = null

    /**
     * Sends list_type and id as POST form fields and fills the page from the first element of
     * "data". A modal, non-cancelable loading dialog covers the screen until the success path
     * finishes or the error listener runs.
     */
    private fun detailApiCall(list_type: String, id: String) {
        val dialog: Dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.loading_dialog)
        dialog.show()

        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST,
            "http://media-host.example/API/v1/detail.php",
            Response.Listener<String> { response ->
                try {
                    val jsonObject: JSONObject = JSONObject(response)
                    // When "status" is false, only a toast is shown and the fields keep their
                    // layout text; a missing key throws JSONException, which the catch below
                    // swallows.
                    if (jsonObject.getBoolean("status")) {
                        val jsonArray: JSONArray = jsonObject.getJSONArray("data")

                        // Only the first record is used, and any further records are ignored.
                        val json: JSONObject = jsonArray.getJSONObject(0)

                        val description: String = json.getString("description")
                        val title_item: String = json.getString("title")
                        val address: String = json.getString("address")
                        val lat: String = json.getString("lat")
                        val log: String = json.getString("log")


                        findViewById<TextView>(R.id.description).setText(description)
                        findViewById<TextView>(R.id.title_location).setText(title_item)
                        findViewById<TextView>(R.id.adress).setText(address)

                        findViewById<TextView>(R.id.lat_id).setText(lat)
                        findViewById<TextView>(R.id.lon_id).setText(log)

                        val array_list_default: ArrayList<String> = ArrayList()
                        // "key" is a flat list of heading and detail pairs; for example, ["Area",
                        // "12 km", "Open", "9 to 5"] has size 4 and fills rows 1 and 2 while row 3
                        // is hidden.
                        val keys_array: JSONArray = json.getJSONArray("key")
                        // For an empty array the range is 0..-1, which is empty, so nothing is
                        // added.
                        for (i in 0..(keys_array.length() - 1)) {
                            val item: String = keys_array.getString(i)
                            array_list_default.add(item)
                        }

                        // Only sizes 2, 4 and 6 change anything; any other count leaves all three
                        // rows as the layout defines them.
                        if (array_list_default.size == 2) {
                            findViewById<LinearLayout>(R.id.varient_text1).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.varient_text2).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.varient_text3).visibility = View.GONE
                            findViewById<TextView>(R.id.var_h_1).setText(array_list_default.get(0))
                            findViewById<TextView>(R.id.var_d_1).setText(array_list_default.get(1))
                        }
                        if (array_list_default.size == 4) {
                            findViewById<LinearLayout>(R.id.varient_text1).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.varient_text2).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.varient_text3).visibility = View.GONE
                            findViewById<TextView>(R.id.var_h_1).setText(array_list_default.get(0))
                            findViewById<TextView>(R.id.var_d_1).setText(array_list_default.get(1))
                            findViewById<TextView>(R.id.var_h_2).setText(array_list_default.get(2))
                            findViewById<TextView>(R.id.var_d_2).setText(array_list_default.get(3))
                        }

                        if (array_list_default.size == 6) {
                            findViewById<LinearLayout>(R.id.varient_text1).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.varient_text2).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.varient_text3).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.var_h_1).setText(array_list_default.get(0))
                            findViewById<TextView>(R.id.var_d_1).setText(array_list_default.get(1))
                            findViewById<TextView>(R.id.var_h_2).setText(array_list_default.get(2))
                            findViewById<TextView>(R.id.var_d_2).setText(array_list_default.get(3))
                            findViewById<TextView>(R.id.var_h_3).setText(array_list_default.get(4))
                            findViewById<TextView>(R.id.var_d_3).setText(array_list_default.get(5))
                        }

                        // Weather and local time are requested only after a good parse, and they
                        // get the coordinates as the raw strings from the reply.
                        get_weather(lat, log)
                        get_time(lat, log)

                    } else {
                        Toast.makeText(this@DetailActivity, "Error fetching data", Toast.LENGTH_SHORT)
                            .show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Dismissal comes after the try/catch, so the dialog also closes when parsing
                // throws; if status is false, the toast still shows first.
                dialog.dismiss()
            },
            Response.ErrorListener { error ->
                dialog.dismiss()
                // Any Volley error opens the internet dialog, and the toast is shown on top of it.
                check_internet()

                // The type checks run in order and the first match sets the text; a VolleyError
                // that matches none leaves message null.
                var message: String? = null
                if (error is NetworkError) {
                    message = "Cannot connect to Internet...Please check your connection!"
                } else if (error is ServerError) {
                    message = "The server could not be found. Please try again after some time!!"
                } else if (error is AuthFailureError) {
                    message = "Cannot connect to Internet...Please check your connection!"
                } else if (error is ParseError) {
                    message = "Parsing error! Please try again after some time!!"
                } else if (error is NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!"
                } else if (error is TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection."
                }


                Toast.makeText(
                    this@DetailActivity, message, Toast.LENGTH_LONG
                )
                    .show()
            }) {

            // Volley sends this map as the form-encoded POST body.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["list_type"] = list_type
                params["id"] = id
                return params
            }
        }
        // With a 25000 ms start, the default of one retry and the default multiplier of 1, the
        // retry waits 25000 + 25000 × 1 = 50000 ms.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            25000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        // getInstance may return null, and then the request is never queued and the loading dialog
        // stays open.
        MySingleton.getInstance(this@DetailActivity)?.addToRequestQueue(stringRequest)
    }

    /**
     * Asks the One Call endpoint for current conditions and shows the temperature in Celsius and
     * the first weather label. No units parameter is sent, so the temperature arrives in Kelvin.
     */
    fun get_weather(lat: String, log: String) {


        //get our data via internet using volley library
        val stringRequest = object : StringRequest(
            Request.Method.GET, "https://api.openweathermap.org/data/2.5/onecall?lat=" + lat + "&lon=" + log + "&appid=YOUR_OPENWEATHERMAP_APP_ID",
            Response.Listener { response ->

                if (response != null) {
                    // Logs the whole response body under the tag "responseImage".
                    Log.i("responseImage", response)
                }
                try {
                    val json = JSONObject(response)

                    val current = json.getJSONObject("current").getString("temp")
                    val kelvin_offset = 273.15
                    // Kelvin to Celsius: 300.65 − 273.15 = 27.5.
                    val weather_response = current.toDouble() - kelvin_offset

                    // The "#" pattern drops decimals, rounding half to even, so 27.5 shows as "28
                    // ℃" and 26.5 as "26 ℃".
                    findViewById<TextView>(R.id.current_temp)?.setText(
                        DecimalFormat("#").format(weather_response) + " \u2103"
                    )
                    // "weather" is an array, and only its first entry's "main" label is shown.
                    val object_weather = json.getJSONObject("current")
                    val object_weather_array = object_weather.getJSONArray("weather")
                    val object_weather_item = object_weather_array.getJSONObject(0)
                    findViewById<TextView>(R.id.weather_type)?.setText(
                        object_weather_item.getString("main")
                    )


                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error ->
                if (error is NoConnectionError) {
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Server Error", Toast.LENGTH_SHORT).show()
                }
            }
        ) {}


            // Each attempt gets a 30 000 ms timeout from this policy, and a failed attempt is not retried.
            stringRequest.retryPolicy = object : RetryPolicy
            {
                override fun getCurrentRetryCount(): Int {
                    return 30000
                }

                override fun getCurrentTimeout(): Int {
                    return 30000
                }

                override fun retry(error: VolleyError) {
                    throw error
                }
            }

        // Like every request here, it goes through the shared queue, and nothing is sent if
        // getInstance returns null.
        MySingleton.getInstance(this)?.addToRequestQueue(stringRequest)
    }

    /**
     * Looks up the time zone for the coordinates and shows the time part of the "formatted" field.
     * The listener updates the view only when "status" is "OK"; otherwise the view keeps its
     * current text.
     */
    fun get_time(lat: String, log: String) {

        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.GET,
            "http://api.timezonedb.com/v2.1/get-time-zone?key=YOUR_TIMEZONEDB_API_KEY&format=json&by=position&lat="+lat+"&lng="+log,
            Response.Listener { response ->
                if (response != null) {
                    Log.i("responseImage", response)
                }
                try {
                    val jsonObject: JSONObject = JSONObject(response)
                    val status = jsonObject.getString("status")
                    if (status == "OK") {
                        val formatted: String = jsonObject.getString("formatted")
                        // A limit of 0 means no limit, and the value holds the date, then a space,
                        // then the time, so index 1 is the time text.
                        val split: List<String> = Regex(" ").split(formatted, 0)
                        findViewById<TextView>(R.id.local_time).setText(split.get(1))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error ->
                if (error is NoConnectionError) {
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Server Error", Toast.LENGTH_SHORT).show()
                }
            }
        ) {}


        // The same 30000 ms, no-retry policy as the weather request.
        stringRequest.retryPolicy = object : RetryPolicy
        {
            override fun getCurrentRetryCount(): Int {
                return 30000
            }

            override fun getCurrentTimeout(): Int {
                return 30000
            }

            override fun retry(error: VolleyError) {
                throw error
            }
        }

        MySingleton.getInstance(this)?.addToRequestQueue(stringRequest)
    }


    /**
     * Builds the confirmation dialog for the two outside links: "more" leads to Wikipedia, and any
     * other value leads to Street View. The dialog's own ad is always tried through Google first
     * and falls back to Facebook, whatever the priority flag says.
     */
    private fun confirmdialog(type: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.sure_dialog)
        ad_main3 = dialog.findViewById(R.id.ad_main3)
        text_data2 = dialog.findViewById(R.id.text_data)
        nativead3 = dialog.findViewById(R.id.nativead3)
        fb_main3 = dialog.findViewById(R.id.fb_main3)
        progressBar3 = dialog.findViewById(R.id.progressbar3)
        tv_loading3 = dialog.findViewById(R.id.tv_loading3)

        // These two ad containers are declared lower in the class; the dialog ad callbacks write
        // into whichever dialog set them last.
        frameLayout_dialog = dialog.findViewById(R.id.fl_adplaceholder33)
        nativeAdLayout_exit = dialog.findViewById(R.id.native_ad_container3)

        // The dialog ad is requested only when online; offline, all three ad areas in the dialog
        // are hidden.
        if (Utils.isInternetAvailable(this)) {
            ad_main3?.visibility = View.VISIBLE
            nativead3?.visibility = View.VISIBLE
            refreshAd3()
        } else {
            ad_main3?.visibility = View.GONE
            fb_main3?.visibility = View.GONE
            nativead3?.visibility = View.GONE
        }

        if (type == "more") {
            text_data2?.text = "This will redirect you to Wikipedia"
        } else {
            text_data2?.text = "This will redirect you to Google Street view"
        }
        val yes = dialog.findViewById<TextView>(R.id.yes)
        val no = dialog.findViewById<TextView>(R.id.no)
        no.setOnClickListener { dialog.dismiss() }

        yes.setOnClickListener {
            dialog.dismiss()
            if (type == "more") {
                openWikipedia()
            } else {
                openStreetView(findViewById<TextView>(R.id.lat_id).text.toString().toDouble(),
                    findViewById<TextView>(R.id.lon_id).text.toString().toDouble()
                )

            }

        }
        dialog.show()
    }

    /**
     * Opens Street View at a point; for example, 12.5 and -3.25 give the URI
     * "google.streetview:cbll=12.5,-3.25".
     */
    private fun openStreetView(latitude: Double, longitude: Double) {
        val gmmIntentUri =
            Uri.parse("google.streetview:cbll=$latitude,$longitude")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Restricting to the Maps package makes startActivity throw ActivityNotFoundException when
        // Maps is not installed; the user is told so.
        mapIntent.setPackage("com.google.android.apps.maps")
        try {
            startActivity(mapIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "Google Maps not available", Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * Builds the article URL from the displayed title, turning each run of whitespace into one
     * underscore, so "Old  Town Hall" becomes "Old_Town_Hall". The title is whatever
     * title_location shows, so before the detail reply it is the layout text.
     */
    fun openWikipedia() {
        val string_link =
            findViewById<TextView>(R.id.title_location).text.toString().replace("\\s+".toRegex(), "_")
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://en.wikipedia.org/wiki/$string_link")
        )
        // The flag lets the browser start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage("com.android.chrome")
        // Chrome is tried first, the second package only on ActivityNotFoundException, and then
        // any browser.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            intent.setPackage("com.amazon.cloud9")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Clearing the package lets the system pick any app that handles the link.
                intent.setPackage(null)
                startActivity(intent)
            }
        }
    }

    /**
     * Loads a Google native ad into the confirm dialog. On success it hides the loading views and
     * the Facebook container and shows the ad in frameLayout_dialog. On failure it shows the
     * Facebook container and hands off to fb_load_NativeAd3.
     */
    private fun refreshAd3() {

        var builder: AdLoader.Builder = AdLoader.Builder(this, getString(R.string.native_advance))
        builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd?) {
                progressBar3?.visibility = View.GONE
                tv_loading3?.visibility = View.GONE
                fb_main3!!.visibility = View.GONE
                nativead3!!.visibility = View.VISIBLE


                // The previous dialog ad is destroyed before the reference is replaced, so only
                // one Google dialog ad is held at a time.
                if (native_Ad3 != null) {
                    native_Ad3!!.destroy()
                }
                native_Ad3 = unifiedNativeAd


                val unifiedNativeAdView: UnifiedNativeAdView =
                    layoutInflater.inflate(R.layout.ad_native_full, null) as UnifiedNativeAdView
                Utils.populateFullAdavanceNative(native_Ad3!!, unifiedNativeAdView)
                // Clearing first keeps the frame to a single ad view when a later ad arrives.
                frameLayout_dialog!!.removeAllViews()
                frameLayout_dialog!!.addView(unifiedNativeAdView)

            }
        })


        // Default options, which only pass through to the builder.
        var adOptions: NativeAdOptions = NativeAdOptions.Builder().build()

        builder.withNativeAdOptions(adOptions)

        var adLoader: AdLoader = builder.withAdListener(object : AdListener() {
            // Only a failed Google load starts the Facebook request, so each refresh tries
            // Facebook at most once.
            override fun onAdFailedToLoad(errorCode: Int) {
                fb_main3!!.visibility = View.VISIBLE
                nativead3!!.visibility = View.GONE
                fb_load_NativeAd3()
            }
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())

    }




    /**
     * Facebook ad container in the latest confirm dialog; fb_load_NativeAd3 reads it with !! when
     * the ad arrives.
     */
    var nativeAdLayout_exit: NativeAdLayout? = null
    /**
     * Frame in the latest confirm dialog that holds the inflated Google ad view.
     */
    var frameLayout_dialog: FrameLayout? = null
    /**
     * Newest Facebook dialog ad, compared by identity in its load listener and destroyed in
     * onDestroy.
     */
    var fb_nativeAd3: NativeAd? = null


    /**
     * Each call creates a new Facebook ad and replaces fb_nativeAd3 before loading, which is what
     * makes the identity check in onAdLoaded work.
     */
    private fun fb_load_NativeAd3() {
        fb_nativeAd3 = NativeAd(this, getString(R.string.native_advance_fb))

        // Set a listener to get notified on changes or when the native ad is loaded.
        val nativeAdListener: com.facebook.ads.NativeAdListener = object : NativeAdListener {
            override fun onError(ad: Ad?, adError: AdError) {
                // Native ad failed to load
            }

            override fun onAdLoaded(ad: Ad?) {
                // The loading views are hidden even for an ad that the following check discards;
                // onError leaves them visible.
                progressBar3?.visibility = View.GONE
                tv_loading3?.visibility = View.GONE

                if (fb_nativeAd3 == null || fb_nativeAd3 !== ad) {
                    // Only the most recently requested ad is shown
                    return
                }

                // Inflate Native Ad into Container
                Utils.fb_full_nativeadvance(this@DetailActivity, fb_nativeAd3!!, nativeAdLayout_exit!!)
            }

            override fun onAdClicked(ad: Ad?) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad?) {
                // Native ad impression
            }

            override fun onMediaDownloaded(ad: Ad?) {
                // Native ad finished downloading all assets
            }
        }

        // Request an ad
        fb_nativeAd3?.loadAd(
            fb_nativeAd3?.buildLoadAdConfig()
                ?.withAdListener(nativeAdListener)
                ?.build()
        )
    }

    /**
     * Both IDs are passed, the Google interstitial ID first and the Facebook one second.
     */
    private fun loadInterFirst() {
        envy_inter!!.loadInterstitial(this, getString(R.string.InterstitialAd_id), getString(R.string.facebook_interstitial_one))
    }


    /**
     * Same flow as refreshAd3 but for the page itself: on success it shows the Google ad in
     * fl_adplaceholder3, and on failure it shows the Facebook container and calls
     * fb_load_NativeAd.
     */
    private fun refreshAd() {
        var builder: AdLoader.Builder = AdLoader.Builder(this, getString(R.string.native_advance))
        builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd?) {
                findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                findViewById<TextView>(R.id.tv_loading).visibility = View.GONE
                findViewById<ScrollView>(R.id.fb_main)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.nativead)?.visibility = View.VISIBLE

                // The old ad is destroyed before replacing it, so only one Google page ad is held.
                if (native_Ad != null) {
                    native_Ad!!.destroy()
                }
                native_Ad = unifiedNativeAd


                val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder3)
                val unifiedNativeAdView: UnifiedNativeAdView =
                    layoutInflater.inflate(R.layout.ad_native_full, null) as UnifiedNativeAdView
                Utils.populateFullAdavanceNative(native_Ad!!, unifiedNativeAdView)
                frameLayout.removeAllViews()
                frameLayout.addView(unifiedNativeAdView)

            }
        })


        var adOptions: NativeAdOptions = NativeAdOptions.Builder().build()

        builder.withNativeAdOptions(adOptions)

        var adLoader: AdLoader = builder.withAdListener(object : AdListener() {
            // The !! calls assume both views exist in activity_detail.
            override fun onAdFailedToLoad(errorCode: Int) {
                findViewById<ScrollView>(R.id.fb_main)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.nativead)!!.visibility = View.GONE
                fb_load_NativeAd()
            }
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())

    }

    /**
     * The container is looked up once here and captured by the listener, so the ad is always
     * placed in the page's container.
     */
    private fun fb_load_NativeAd() {
        val nativeAdLayout = findViewById<NativeAdLayout>(R.id.native_ad_container)

        fb_nativeAd = NativeAd(this, getString(R.string.native_advance_fb))

        // Set a listener to get notified on changes or when the native ad is loaded.
        val nativeAdListener: com.facebook.ads.NativeAdListener = object : NativeAdListener {
            override fun onError(ad: Ad?, adError: AdError) {
                // Native ad failed to load
            }

            override fun onAdLoaded(ad: Ad?) {
                findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                findViewById<TextView>(R.id.tv_loading).visibility = View.GONE

                // The progress views are already hidden at this point, even if this ad is then
                // discarded.
                if (fb_nativeAd == null || fb_nativeAd !== ad) {
                    // Only the most recently requested ad is shown
                    return
                }

                // Inflate Native Ad into Container
                Utils.fb_full_nativeadvance(this@DetailActivity, fb_nativeAd!!, nativeAdLayout)
            }

            override fun onAdClicked(ad: Ad?) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad?) {
                // Native ad impression
            }

            override fun onMediaDownloaded(ad: Ad?) {
                // Native ad finished downloading all assets
            }
        }

        // Request an ad
        fb_nativeAd?.loadAd(
            fb_nativeAd?.buildLoadAdConfig()
                ?.withAdListener(nativeAdListener)
                ?.build()
        )
    }


    /**
     * Shown when the detail request fails, and it cannot be cancelled by back or an outside tap.
     * Retry closes the dialog and the activity only when Utils.isInternetAvailable_for_popup
     * reports a connection, and otherwise just shows a toast. Exit always closes both.
     */
    private fun check_internet() {
        val dialogexit = Dialog(this)
        dialogexit.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogexit.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogexit.setCancelable(false)
        dialogexit.setContentView(R.layout.check_internet_dialog)
        val retry = dialogexit.findViewById<TextView>(R.id.retry)
        val exit = dialogexit.findViewById<TextView>(R.id.exit)

        retry.setOnClickListener { view ->
            if (Utils.isInternetAvailable_for_popup(this)) {
                dialogexit.dismiss()
                finish()
            } else {
                Toast.makeText(this, "Internet not available", Toast.LENGTH_SHORT).show()
            }
        }
        exit.setOnClickListener { dialogexit.dismiss()
            finish()}

        dialogexit.show()
    }

    /**
     * All four ads are released before super.onDestroy, and each call is skipped when that ad was
     * never loaded.
     */
    override fun onDestroy() {
        native_Ad?.destroy()
        native_Ad3?.destroy()
        fb_nativeAd?.destroy()
        fb_nativeAd3?.destroy()
        super.onDestroy()
    }
}
