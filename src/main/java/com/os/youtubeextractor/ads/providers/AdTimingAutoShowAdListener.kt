/*
 * Bridges AdTiming interstitial callbacks to the provider: the ad is shown with the stored context
 * as soon as it is ready, clicks and closes are ignored, and a failure is logged before backupAd
 * runs.
 */
package com.os.youtubeextractor.ads.providers

import android.content.Context
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAd
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener
import com.os.youtubeextractor.utils.Timber

internal class AdTimingAutoShowAdListener(
    private val context: Context,
    private val ad: InterstitialAd,
    private val backupAd: () -> Unit
) : InterstitialAdListener {

    override fun onADReady() {
        ad.show(context)
    }

    override fun onADClick() = Unit

    override fun onADClose() = Unit

    override fun onADFail(message: String?) {
        Timber.e("Failed to show ad, $message")
        backupAd()
    }
}
