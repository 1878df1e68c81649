// Stand-in for Google's AdMob SDK, an ad service that is not rebuilt here: a load answers on the
// main thread, loaded unless the ad unit or the app key is empty; showing an interstitial logs its
// ad unit; a banner is a plain view that shows the network's name.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView

private const val TAG = "AdMob"

object MobileAds {
    internal var appId = ""

    @JvmStatic
    fun initialize(context: Context, appId: String) {
        this.appId = appId
        Log.d(TAG, "Initialized with $appId")
    }
}

open class AdListener {
    open fun onAdLoaded() = Unit

    open fun onAdFailedToLoad(errorCode: Int) = Unit
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}

private fun load(adUnitId: String?, listener: AdListener?, onLoaded: () -> Unit) {
    Handler(Looper.getMainLooper()).post {
        if (adUnitId.isNullOrEmpty() || MobileAds.appId.isEmpty()) {
            Log.d(TAG, "Failed to load $adUnitId")
            listener?.onAdFailedToLoad(1)
        } else {
            onLoaded()
            listener?.onAdLoaded()
        }
    }
}

class AdView(context: Context) : TextView(context) {
    var adListener: AdListener? = null
    var adSize: AdSize? = null
    var adUnitId: String? = null

    init {
        text = TAG
    }

    /**
     * The request and adSize are ignored here, whereas the real AdView throws if its ad size or ad
     * unit is unset when loadAd is called.
     */
    fun loadAd(request: AdRequest) = load(adUnitId, adListener) { Log.d(TAG, "Loaded banner $adUnitId") }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) = load(adUnitId, adListener) { isLoaded = true }

    /**
     * Only logs, whereas the real InterstitialAd opens a full-screen ad.
     */
    fun show() = Log.d(TAG, "Showing interstitial $adUnitId")
}
