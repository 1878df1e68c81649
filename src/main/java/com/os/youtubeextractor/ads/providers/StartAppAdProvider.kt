/*
 * Shows StartApp ads once the SDK is set up. Every interstitial placement runs the same code,
 * creating a StartAppAd for the activity and loading it with StartAppAutoShowAdListener, without
 * reading any unit ID from adKeys. Banners are attached to the given FrameLayout and then shown.
 * The exit ad is loaded ahead of time by makeExitAdReady and displayed by showExitAd only once it
 * reports ready.
 */
package com.os.youtubeextractor.ads.providers

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.os.youtubeextractor.ads.AdKeys
import com.os.youtubeextractor.utils.Timber
import com.startapp.android.publish.ads.banner.Banner
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.StartAppSDK

private const val START_APP_APP_KEY = "YOUR_STARTAPP_APP_ID"

/**
 * Showing ad via StartApp.
 */
class StartAppAdProvider(context: Context, adKeys: AdKeys) : AdProvider(context, adKeys) {

    /**
     * Null until makeExitAdReady runs; each later call replaces it with a new ad that starts
     * loading.
     */
    private var exitAd: StartAppAd? = null

    init {
        initialize()
    }

    override fun initialize() {
        Timber.d("Initializing StartApp...")
        StartAppSDK.init(context, START_APP_APP_KEY, false)
        // Turns off the SDK's splash ad as part of setup.
        StartAppAd.disableSplash()
    }

    override fun showLaunchAd(activity: AppCompatActivity) {
        StartAppAd(activity).run { loadAd(StartAppAutoShowAdListener(this)) }
    }

    override fun showDownloadStartAd(activity: AppCompatActivity) {
        StartAppAd(activity).run { loadAd(StartAppAutoShowAdListener(this)) }
    }

    override fun showDownloadFinishedAd(activity: AppCompatActivity) {
        StartAppAd(activity).run { loadAd(StartAppAutoShowAdListener(this)) }
    }

    override fun showDownloadsAd(activity: AppCompatActivity) {
        StartAppAd(activity).run { loadAd(StartAppAutoShowAdListener(this)) }
    }

    override fun showSettingsAd(activity: AppCompatActivity) {
        StartAppAd(activity).run { loadAd(StartAppAutoShowAdListener(this)) }
    }

    override fun showDownloadsBanner(activity: AppCompatActivity, parent: FrameLayout) {
        Banner(activity).run {
            parent.addView(this, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            showBanner()
        }
    }

    override fun showSettingsBanner(activity: AppCompatActivity, parent: FrameLayout) {
        Banner(activity).run {
            parent.addView(this , FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            showBanner()
        }
    }

    override fun makeExitAdReady(activity: AppCompatActivity) {
        exitAd = StartAppAd(activity).apply {
            // Loaded without a listener, so it is never shown automatically; only showExitAd
            // displays it.
            loadAd()
        }
    }

    override fun showExitAd(activity: AppCompatActivity) {
        // A null or not-yet-ready exit ad is skipped, with nothing queued.
        exitAd?.takeIf { it.isReady }?.apply {
            Timber.d("Showing exit ad")
            showAd()
        }
    }
}
