/*
 * Declares the ad placements a screen can request, so that AdsManager and each provider answer the
 * same calls. Banner methods put their ad into the FrameLayout they are given. Each interstitial
 * method shows one placement, and the exit ad is split into a load step and a later show step.
 */
package com.os.youtubeextractor.ads

import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout

/**
 * The ads the app shows; AdsManager and each ad provider serve them.
 */
interface AdsContract {
    fun showLaunchAd(activity: AppCompatActivity)

    fun showDownloadStartAd(activity: AppCompatActivity)

    fun showDownloadFinishedAd(activity: AppCompatActivity)

    fun showDownloadsAd(activity: AppCompatActivity)

    fun showSettingsAd(activity: AppCompatActivity)

    /**
     * The parent is the container the banner view is added to; the tests read the banner back as
     * its first child.
     */
    fun showDownloadsBanner(activity: AppCompatActivity, parent: FrameLayout)

    fun showSettingsBanner(activity: AppCompatActivity, parent: FrameLayout)

    /**
     * Loads the exit ad so that showExitAd can show it.
     */
    fun makeExitAdReady(activity: AppCompatActivity)

    fun showExitAd(activity: AppCompatActivity)
}
