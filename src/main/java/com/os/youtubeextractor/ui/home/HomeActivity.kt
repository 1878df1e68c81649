/*
 * The home screen. It opens Downloads and Settings, and on back it shows the exit ad before
 * leaving. The exit ad is loaded once in onCreate and again from onAdsManagerReady. The listener
 * is unregistered in onDestroy, so the manager holds no reference to this activity after it is
 * destroyed.
 */
package com.os.youtubeextractor.ui.home

import android.content.Intent
import android.os.Bundle

import com.os.youtubeextractor.R
import com.os.youtubeextractor.ads.AdsManager
import com.os.youtubeextractor.ads.OnAdsManagerReadyListener
import com.os.youtubeextractor.ui.downloads.DownloadsActivity
import com.os.youtubeextractor.ui.settings.SettingsActivity

import dagger.android.support.DaggerAppCompatActivity

import kotlinx.android.synthetic.main.activity_home.*

import javax.inject.Inject

class HomeActivity : DaggerAppCompatActivity(), OnAdsManagerReadyListener {
    @Inject lateinit var adsManager: AdsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home)

        downloadsButton.setOnClickListener { startActivity(DownloadsActivity.intent(this)) }
        settingsButton.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }

        // The provider usually arrives after Home has opened; the listener readies the exit ad then.
        adsManager.addOnAdsManagerReadyListener(this)
        // This direct call covers the case where the manager is already ready when Home is
        // created.
        adsManager.makeExitAdReady(this)
    }

    override fun onAdsManagerReady() {
        adsManager.makeExitAdReady(this)
    }

    override fun onBackPressed() {
        // Called before super.onBackPressed, which finishes the activity, so the ad is requested
        // while this activity is still its host.
        adsManager.showExitAd(this)
        super.onBackPressed()
    }

    override fun onDestroy() {
        adsManager.removeOnAdsManagerReadyListener(this)
        super.onDestroy()
    }
}
