/*
 * Tests AdsManager against Firestore data written to a temporary JSON file and named by the
 * firestore.data property. The params choose the ad network, and each network's keys document
 * gives its unit ids. Each test builds a new manager, counts its ready callbacks, and checks what
 * was displayed through the Showing lines logged under each network's tag.
 */
package com.os.youtubeextractor.ads

import android.widget.FrameLayout
import android.widget.TextView

import com.google.firebase.firestore.FirebaseFirestore
import com.os.youtubeextractor.idle
import com.os.youtubeextractor.logs
import com.os.youtubeextractor.shown
import com.os.youtubeextractor.ui.home.HomeActivity
import com.os.youtubeextractor.uprootLoggers

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

import java.io.File

/**
 * Short unit ids, so each Showing line names its placement; both networks get the same set.
 */
private const val KEYS = """{"launchAd": "l", "downloadStartAd": "ds", "downloadFinishAd": "df", "downloadsAd": "d",
    "settingsAd": "s", "bannerDownloads": "bd", "bannerSettings": "bs"}"""

@RunWith(RobolectricTestRunner::class)
class AdsManagerTest {
    private val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    /**
     * Saved so that restore can put back the data file the other tests read.
     */
    private val dataFile = System.getProperty("firestore.data")
    private var ready = 0

    @After
    fun restore() {
        System.setProperty("firestore.data", dataFile)
        uprootLoggers()
    }

    /**
     * Drains earlier work and clears the logs first, so only this manager's lines are counted.
     */
    private fun manager(params: String, keys: String = KEYS): AdsManager {
        idle()
        ShadowLog.reset()
        val file = File.createTempFile("firestore", ".json")
        // The params text ends with its own comma when given, so the JSON stays valid; manager("")
        // writes a document with no params.
        file.writeText("""{"tubemateupto.com": {$params "adMob_keys": $keys, "adTiming_keys": $keys}}""")
        System.setProperty("firestore.data", file.path)
        // The ready listener is added after initialize, and the idle that follows lets the
        // Firestore reads finish and fire it.
        return AdsManager(activity, FirebaseFirestore.getInstance()).apply {
            initialize()
            addOnAdsManagerReadyListener(object : OnAdsManagerReadyListener {
                override fun onAdsManagerReady() {
                    ready++
                }
            })
            idle()
        }
    }

    /**
     * Gives back the container after the banner call has filled it.
     */
    private fun banner(show: (FrameLayout) -> Unit) = FrameLayout(activity).also(show)

    @Test
    fun adMobShowsEachInterstitialOnceLoadedAndBothBanners() {
        // As these tests show, ad_network 0 selects AdMob, 1 AdTiming and 2 StartApp.
        val ads = manager(""""params": {"ad_network": 0},""")
        assertEquals(1, ready)
        ads.showLaunchAd(activity)
        ads.showDownloadStartAd(activity)
        ads.showDownloadFinishedAd(activity)
        ads.showDownloadsAd(activity)
        ads.showSettingsAd(activity)
        val banners = listOf(banner { ads.showDownloadsBanner(activity, it) }, banner { ads.showSettingsBanner(activity, it) })
        ads.makeExitAdReady(activity)
        ads.showExitAd(activity)
        // Every interstitial is still loading, so nothing shows until the looper runs.
        assertEquals(listOf<String>(), shown("AdMob"))
        idle()
        ads.showExitAd(activity)
        // The five placements show in call order once loaded. The exit ad uses the launch unit l
        // and shows only on the second showExitAd, after it has loaded.
        assertEquals(listOf("l", "ds", "df", "d", "s", "l").map { "Showing interstitial $it" }, shown("AdMob"))
        assertEquals(listOf("AdMob", "AdMob"), banners.map { (it.getChildAt(0) as TextView).text })
    }

    @Test
    fun adTimingFallsBackToStartAppWhenItsAdFails() {
        // The launch unit is blanked: AdTiming then shows only the settings ad, and StartApp
        // supplies the other interstitial.
        val ads = manager(""""params": {"ad_network": 1},""", KEYS.replace("\"l\"", "\"\""))
        ads.showLaunchAd(activity)
        ads.showSettingsAd(activity)
        idle()
        assertEquals(listOf("Showing interstitial s"), shown("AdTiming"))
        assertEquals(listOf("Showing interstitial"), shown("StartApp"))
    }

    @Test
    fun startAppNeedsNoKeys() {
        // StartApp serves both ads here, with an empty keys document.
        val ads = manager(""""params": {"ad_network": 2},""", "{}")
        ads.showDownloadsAd(activity)
        val banner = banner { ads.showDownloadsBanner(activity, it) }
        idle()
        assertEquals(listOf("Showing interstitial"), shown("StartApp"))
        assertEquals("StartApp", (banner.getChildAt(0) as TextView).text)
    }

    @Test
    fun withoutParamsEveryCallIsDropped() {
        // Without params the manager never becomes ready, and each ad call only logs a warning.
        val ads = manager("")
        ads.showLaunchAd(activity)
        idle()
        assertEquals(0, ready)
        assertEquals(listOf("AdsManager isn't ready yet."), logs("Timber"))
    }

    @Test
    fun unknownNetworkThrows() {
        // A network id outside 0 to 2 makes the manager's setup throw.
        assertThrows(IllegalArgumentException::class.java) { manager(""""params": {"ad_network": 7},""") }
    }
}
