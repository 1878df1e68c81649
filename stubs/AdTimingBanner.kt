// Stand-in for the AdTiming SDK's banner, an ad service that is not rebuilt here: a plain view
// that shows the network's name once loaded; a load answers on the main thread, loaded unless the
// placement or the app key is empty.
package com.aiming.mdt.sdk.ad.bannerad

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView

import com.aiming.mdt.sdk.AdtAds

class BannerAd(context: Context, private val placementId: String) : TextView(context) {
    fun loadAd(context: Context) {
        Handler(Looper.getMainLooper()).post {
            if (placementId.isEmpty() || AdtAds.appKey.isEmpty()) {
                Log.d("AdTiming", "Failed to load banner '$placementId'")
            } else {
                // The real banner shows an ad here, not this label.
                text = "AdTiming"
                Log.d("AdTiming", "Loaded banner $placementId")
            }
        }
    }
}
