/*
 * Shows AdTiming ads and falls back to another AdProvider when an interstitial fails. Each
 * interstitial placement creates an InterstitialAd for its unit ID, wraps the matching method of
 * adBackup in a lambda and hands it to AdTimingAutoShowAdListener, which shows the ad when it is
 * ready and calls the lambda on failure. Banners and the exit ad have no fallback. The exit ad is
 * preloaded by makeExitAdReady and shown by showExitAd only if it is ready by then.
 */
package com.os.youtubeextractor.ads.providers

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.aiming.mdt.sdk.AdtAds
import com.aiming.mdt.sdk.Callback
import com.aiming.mdt.sdk.ad.bannerad.BannerAd
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAd
import com.os.youtubeextractor.ads.AdKeys
import com.os.youtubeextractor.utils.Timber

private const val AD_TIMING_APP_KEY = "YOUR_ADTIMING_APP_KEY"

class AdTimingAdProvider(
    context: Context,
    adKeys: AdKeys,
    private val adBackup: AdProvider
) : AdProvider(context, adKeys) {

    /**
     * Held between makeExitAdReady and showExitAd; it stays null until the first makeExitAdReady
     * call.
     */
    private var exitAd: InterstitialAd? = null

    /**
     * The backup is initialized here as well, so it can serve placements that fail on AdTiming.
     */
    init {
        initialize()
        adBackup.initialize()
    }

    override fun initialize() {
        AdtAds.init(context, AD_TIMING_APP_KEY, object : Callback {

            override fun onSuccess() {
                Timber.d("Initializing AdTiming succeeded")
            }

            // A failed init is only logged and is not retried.
            override fun onError(message: String?) {
                Timber.d("Initializing AdTiming failed")
            }
        })
    }

    override fun showLaunchAd(activity: AppCompatActivity) {
        InterstitialAd(activity, adKeys.launchAd).apply {
            // The fallback reruns the same placement on the backup with the same activity; for
            // example, a failed launch ad becomes adBackup.showLaunchAd(activity).
            setListener(AdTimingAutoShowAdListener(activity, this) { adBackup.showLaunchAd(activity) })
            loadAd(activity)
        }
    }

    override fun showDownloadStartAd(activity: AppCompatActivity) {
        InterstitialAd(activity, adKeys.downloadStartAd).apply {
            setListener(AdTimingAutoShowAdListener(activity, this) { adBackup.showDownloadStartAd(activity) })
            loadAd(activity)
        }
    }

    override fun showDownloadFinishedAd(activity: AppCompatActivity) {
        InterstitialAd(activity, adKeys.downloadFinishAd).apply {
            setListener(AdTimingAutoShowAdListener(activity, this) { adBackup.showDownloadFinishedAd(activity) })
            loadAd(activity)
        }
    }

    override fun showDownloadsAd(activity: AppCompatActivity) {
        InterstitialAd(activity, adKeys.downloadsAd).apply {
            setListener(AdTimingAutoShowAdListener(activity, this) { adBackup.showDownloadsAd(activity) })
            loadAd(activity)
        }
    }

    override fun showSettingsAd(activity: AppCompatActivity) {
        InterstitialAd(activity, adKeys.settingsAd).apply {
            setListener(AdTimingAutoShowAdListener(activity, this) { adBackup.showSettingsAd(activity) })
            loadAd(activity)
        }
    }

    override fun showDownloadsBanner(activity: AppCompatActivity, parent: FrameLayout) {
        BannerAd(activity, adKeys.bannerDownloads).also {
            // The banner matches the parent's width and wraps its height, and the view is attached
            // before loading starts.
            parent.addView(it, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            it.loadAd(activity)
        }
    }

    override fun showSettingsBanner(activity: AppCompatActivity, parent: FrameLayout) {
        BannerAd(activity, adKeys.bannerSettings).also {
            parent.addView(it, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            it.loadAd(activity)
        }
    }

    override fun makeExitAdReady(activity: AppCompatActivity) {
        exitAd = InterstitialAd(activity, adKeys.launchAd).apply {
            loadAd(activity)
        }
    }

    override fun showExitAd(activity: AppCompatActivity) {
        // Uses the SDK's isReady check, so a missing or still-loading exit ad is skipped without
        // error.
        exitAd?.takeIf { it.isReady }?.apply {
            Timber.d("Showing exit ad")
            show(activity)
        }
    }
}
