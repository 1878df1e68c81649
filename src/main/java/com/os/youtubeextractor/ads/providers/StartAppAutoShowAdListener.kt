/*
 * A StartApp listener that shows the interstitial once it is received. On failure it only logs the
 * message, which may be null, and nothing is retried or replaced.
 */
package com.os.youtubeextractor.ads.providers

import com.os.youtubeextractor.utils.Timber
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener

/**
 * Shows the interstitial as soon as it is received.
 */
internal class StartAppAutoShowAdListener(private val ad: StartAppAd) : AdEventListener {

    override fun onReceiveAd() {
        ad.showAd()
    }

    override fun onFailedToReceiveAd(message: String?) {
        Timber.e("Failed to show ad, $message")
    }
}
