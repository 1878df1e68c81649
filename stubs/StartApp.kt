// Stand-in for the StartApp SDK, an ad service that is not rebuilt here: a load answers on the
// main thread, received unless the app key is empty; showing an interstitial logs it.
package com.startapp.android.publish.adsCommon

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener

private const val TAG = "StartApp"

object StartAppSDK {
    var appId = ""
        private set

    @JvmStatic
    fun init(context: Context, appId: String, returnAds: Boolean) {
        this.appId = appId
        Log.d(TAG, "Initialized with $appId")
    }
}

class StartAppAd(context: Context) {
    companion object {
        @JvmStatic
        fun disableSplash() = Unit
    }

    var isReady = false
        private set

    fun loadAd(listener: AdEventListener? = null) {
        Handler(Looper.getMainLooper()).post {
            if (StartAppSDK.appId.isEmpty()) {
                listener?.onFailedToReceiveAd("No app key")
            } else {
                isReady = true
                listener?.onReceiveAd()
            }
        }
    }

    /**
     * Only logs, whereas the real showAd displays the loaded ad.
     */
    fun showAd() = Log.d(TAG, "Showing interstitial")
}
