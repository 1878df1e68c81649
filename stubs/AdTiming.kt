// Stand-in for the AdTiming SDK, an ad service that is not rebuilt here: initialising logs and
// keeps the app key that the ads below need (see AdTimingAds.kt).
package com.aiming.mdt.sdk

import android.content.Context
import android.util.Log

interface Callback {
    fun onSuccess()

    fun onError(message: String?)
}

object AdtAds {
    var appKey = ""
        private set

    @JvmStatic
    fun init(context: Context, appKey: String, callback: Callback) {
        this.appKey = appKey
        Log.d("AdTiming", "Initialized with $appKey")
        if (appKey.isEmpty()) callback.onError("No app key") else callback.onSuccess()
    }
}
