package com.os.youtubeextractor

import android.os.Looper
import android.view.View

import com.os.youtubeextractor.ui.downloads.DownloadsActivity
import com.os.youtubeextractor.ui.home.HomeActivity
import com.os.youtubeextractor.ui.settings.SettingsActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Messages logged under the tag since the last ShadowLog reset.
 */
fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

/**
 * Only the ad displays, whose messages begin with Showing.
 */
fun shown(tag: String) = logs(tag).filter { it.startsWith("Showing") }

/**
 * Runs the tasks queued on the main looper, so work posted during setup is done before the
 * asserts.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Each test makes a new App, which plants one more tree in Timber's static forest.
 */
fun uprootLoggers() = timber.log.Timber.uprootAll()

@RunWith(RobolectricTestRunner::class)
class AppTest {
    // Without this, every App built in a test adds another tree, and each message would be logged
    // once per tree.
    @After
    fun uproot() = uprootLoggers()

    @Test
    fun startInitialisesAppAndLaunchesHome() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest's launcher activity must be Home.
        assertEquals(HomeActivity::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        idle()
        // The first three log lines fix the start order: the logger, then the downloader, then the
        // ad network update.
        assertEquals(listOf("Logger planted", "YoutubeDownloader initialized", "Updating current ad network id"), logs("Timber").take(3))
    }

    @Test
    fun homeOpensScreensAndShowsExitAdOnBack() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        home.findViewById<View>(R.id.downloadsButton).performClick()
        assertEquals(DownloadsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.settingsButton).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.onBackPressed()
        // Back is the only call that shows an interstitial here.
        assertEquals(listOf("Showing interstitial admob-launch"), shown("AdMob"))
    }
}
