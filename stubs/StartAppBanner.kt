// Stand-in for the StartApp SDK's banner, an ad service that is not rebuilt here: a plain view
// that shows the network's name once loaded; a load answers on the main thread, loaded unless the
// app key is empty.
package com.startapp.android.publish.ads.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView

import com.startapp.android.publish.adsCommon.StartAppSDK

class Banner(context: Context) : TextView(context) {
    fun showBanner() {
        Handler(Looper.getMainLooper()).post {
            if (StartAppSDK.appId.isEmpty()) {
                Log.d("StartApp", "Failed to load banner")
            } else {
                // The real banner shows an ad, not this label.
                text = "StartApp"
                Log.d("StartApp", "Loaded banner")
            }
        }
    }
}
