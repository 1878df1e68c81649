/*
 * Shows AdMob ads for the app's placements. Each interstitial placement builds a new
 * InterstitialAd with its own unit ID from adKeys and starts loading at once, leaving what happens
 * after the load to AdMobAutoShowAdListener. Banners are created, attached to the given
 * FrameLayout and then loaded. The exit ad is the one piece of state kept between calls:
 * makeExitAdReady loads it ahead of time, and showExitAd displays it only if that earlier load has
 * finished.
 */
package com.os.youtubeextractor.ads.providers

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.os.youtubeextractor.ads.AdKeys
import com.os.youtubeextractor.utils.Timber

/**
 * App-level identifier passed to MobileAds.initialize, separate from the per-placement unit IDs
 * read from adKeys.
 */
private const val AD_MOB_APP_KEY = "YOUR_ADMOB_APP_ID"

/**
 * Ad provider via AdMob.
 */
class AdMobAdProvider(context: Context, adKeys: AdKeys) : AdProvider(context, adKeys) {

    /**
     * Set only by makeExitAdReady and replaced on each call; it stays null until then, which makes
     * showExitAd do nothing.
     */
    private var exitAd: InterstitialAd? = null

    /**
     * Runs the SDK setup during construction, so no separate initialize call is needed after
     * creating the provider.
     */
    init {
        initialize()
    }

    override fun initialize() {
        Timber.d("Initializing AdMob...")
        MobileAds.initialize(context, AD_MOB_APP_KEY)
    }

    override fun showLaunchAd(activity: AppCompatActivity) {
        InterstitialAd(activity).apply {
            adUnitId = adKeys.launchAd
            // The listener is given the same ad instance it is attached to, and the provider keeps
            // no reference of its own to this ad.
            adListener = AdMobAutoShowAdListener(this)
            loadAd(adRequest())
        }
    }

    override fun showDownloadStartAd(activity: AppCompatActivity) {
        InterstitialAd(activity).apply {
            adUnitId = adKeys.downloadStartAd
            adListener = AdMobAutoShowAdListener(this)
            loadAd(adRequest())
        }
    }

    override fun showDownloadFinishedAd(activity: AppCompatActivity) {
        InterstitialAd(activity).apply {
            adUnitId = adKeys.downloadFinishAd
            adListener = AdMobAutoShowAdListener(this)
            loadAd(adRequest())
        }
    }

    override fun showDownloadsAd(activity: AppCompatActivity) {
        InterstitialAd(activity).apply {
            adUnitId = adKeys.downloadsAd
            adListener = AdMobAutoShowAdListener(this)
            loadAd(adRequest())
        }
    }

    override fun showSettingsAd(activity: AppCompatActivity) {
        InterstitialAd(activity).apply {
            adUnitId = adKeys.settingsAd
            adListener = AdMobAutoShowAdListener(this)
            loadAd(adRequest())
        }
    }

    override fun showDownloadsBanner(activity: AppCompatActivity, parent: FrameLayout) {
        val banner = AdView(activity).apply {
            adListener = object : AdListener() {}
            adSize = AdSize.BANNER
            adUnitId = adKeys.bannerDownloads
        }
        // The view is attached before loadAd is called, and it wraps its content in both
        // directions.
        parent.addView(banner, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        banner.loadAd(adRequest())
    }

    override fun showSettingsBanner(activity: AppCompatActivity, parent: FrameLayout) {
        val banner = AdView(activity).apply {
            adSize = AdSize.BANNER
            adUnitId = adKeys.bannerSettings
        }
        parent.addView(banner, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        banner.loadAd(adRequest())
    }

    override fun makeExitAdReady(activity: AppCompatActivity) {
        exitAd = InterstitialAd(activity).apply {
            adUnitId = adKeys.launchAd
            loadAd(adRequest())
        }
    }

    override fun showExitAd(activity: AppCompatActivity) {
        // Skips silently when makeExitAdReady was never called or its ad has not finished loading;
        // nothing is queued to show later.
        exitAd?.takeIf { it.isLoaded }?.apply {
            Timber.d("Showing exit ad")
            show()
        }
    }

    /**
     * Builds a fresh request with no extra targeting for every load.
     */
    private fun adRequest() = AdRequest.Builder().build()
}
