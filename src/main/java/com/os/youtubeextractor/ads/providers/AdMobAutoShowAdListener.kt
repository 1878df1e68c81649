/*
 * An AdMob listener that turns loading into showing. Attached to an interstitial before it loads,
 * it shows the ad in onAdLoaded. On failure it only logs the error code and tries no other ad.
 */
package com.os.youtubeextractor.ads.providers

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.os.youtubeextractor.utils.Timber

/**
 * Shows the interstitial as soon as it has loaded.
 */
internal class AdMobAutoShowAdListener(private val ad: InterstitialAd) : AdListener() {

    override fun onAdLoaded() {
        ad.show()
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        Timber.e("Failed to show ad, error $errorCode")
    }
}
