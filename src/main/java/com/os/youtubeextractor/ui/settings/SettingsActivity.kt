/*
 * Lets the user edit the two download folders, and shows the settings interstitial and banner. The
 * fields are filled from DownloaderSettings in onCreate and written back in onPause. Every edit is
 * therefore saved whenever the screen leaves the foreground, with no save button.
 */
package com.os.youtubeextractor.ui.settings

import android.os.Bundle
import android.preference.PreferenceManager

import com.os.youtubeextractor.R
import com.os.youtubeextractor.ads.AdsManager

import dagger.android.support.DaggerAppCompatActivity

import kotlinx.android.synthetic.main.activity_settings.*

import javax.inject.Inject

class SettingsActivity : DaggerAppCompatActivity() {
    @Inject lateinit var adsManager: AdsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)

        videoFolder.setText(DownloaderSettings.getVideoDownloadFolder(this).path)
        audioFolder.setText(DownloaderSettings.getAudioDownloadFolder(this).path)

        adsManager.showSettingsAd(this)
        // adLayout is the container the banner is placed in.
        adsManager.showSettingsBanner(this, adLayout)
    }

    /**
     * Because this runs on every pause, a DownloadsActivity opened next reads the new folders.
     * apply updates the in-memory preferences at once and writes to disk later.
     */
    override fun onPause() {
        super.onPause()
        // Stored where DownloaderSettings reads them.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putString(VIDEO_DOWNLOAD_FOLDER, videoFolder.text.toString())
            .putString(AUDIO_DOWNLOAD_FOLDER, audioFolder.text.toString())
            .apply()
    }
}
