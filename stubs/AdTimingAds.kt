// Stand-in for the AdTiming SDK's interstitial, an ad service that is not rebuilt here: a load
// answers on the main thread, ready unless the placement or the app key is empty; showing logs the
// placement.
package com.aiming.mdt.sdk.ad.interstitialAd

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.aiming.mdt.sdk.AdtAds

interface InterstitialAdListener {
    fun onADReady()

    fun onADClick()

    fun onADClose()

    fun onADFail(message: String?)
}

class InterstitialAd(context: Context, private val placementId: String) {
    private var listener: InterstitialAdListener? = null
    var isReady = false
        private set

    fun setListener(listener: InterstitialAdListener) {
        this.listener = listener
    }

    fun loadAd(context: Context) {
        Handler(Looper.getMainLooper()).post {
            if (placementId.isEmpty() || AdtAds.appKey.isEmpty()) {
                listener?.onADFail("No fill for '$placementId'")
            } else {
                isReady = true
                listener?.onADReady()
            }
        }
    }

    /**
     * Only logs, so onADClick and onADClose are never called, whereas the real SDK displays the ad
     * and reports clicks and closing through them.
     */
    fun show(context: Context) {
        Log.d("AdTiming", "Showing interstitial $placementId")
    }
}
