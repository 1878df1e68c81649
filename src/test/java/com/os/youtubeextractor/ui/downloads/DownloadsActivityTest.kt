/*
 * Tests the Downloads screen: its tabs and ads, the Downloaded list built from the files in both
 * folders, storage permission, opening files, and the Downloading controls. The helpers write
 * media with set ages and durations, open the screen on a chosen tab, and read the visible rows,
 * and other test files use them too.
 */
package com.os.youtubeextractor.ui.downloads

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.novoda.downloadmanager.DownloadBatchId
import com.os.youtubeextractor.R
import com.os.youtubeextractor.idle
import com.os.youtubeextractor.shown
import com.os.youtubeextractor.ui.downloads.downloaded.DownloadedFragment
import com.os.youtubeextractor.ui.settings.DownloaderSettings
import com.os.youtubeextractor.uprootLoggers

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * A getter, so each use reads the current test's application.
 */
private val app get() = RuntimeEnvironment.getApplication()

fun grantStorage() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * A media file of that age, with a duration for Robolectric's retriever, which decodes none.
 */
fun media(folder: File, name: String, age: Long = 0) = File(folder.apply { mkdirs() }, name).apply {
    // The content is the name itself, so the size equals the name's length; clip.mp4 is 8 B.
    writeText(name)
    // Age is milliseconds back from now; newer files list first.
    setLastModified(System.currentTimeMillis() - age)
    // 125000 ms, which the list shows as 2:05.
    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(this)), METADATA_KEY_DURATION, "125000")
}

/**
 * Runs RxJava io work on the calling thread, so listings finish at once. Page 0 is Downloading and
 * page 1 is Downloaded.
 */
fun openDownloads(page: Int): DownloadsActivity {
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    idle()
    return Robolectric.buildActivity(DownloadsActivity::class.java).setup().get().apply {
        findViewById<ViewPager>(R.id.viewPager).currentItem = page
        idle()
    }
}

/**
 * Only the attached row views, that is the rows laid out, not the adapter's item count.
 */
fun DownloadsActivity.rows(list: Int = R.id.downloadedList) =
    findViewById<RecyclerView>(list).run { (0 until childCount).map { getChildAt(it) } }

/**
 * The given views' texts joined by spaces, for example "clip.mp4 8 B 2:05".
 */
fun View.text(vararg ids: Int) = ids.joinToString(" ") { findViewById<TextView>(it).text }

@RunWith(RobolectricTestRunner::class)
class DownloadsActivityTest {
    private val video = DownloaderSettings.getVideoDownloadFolder(app)

    @After
    fun uproot() = uprootLoggers()

    @Test
    fun showsTabsAdsAndDownloadedMediaNewestFirst() {
        grantStorage()
        media(video, "clip.mp4", 60_000)
        media(DownloaderSettings.getAudioDownloadFolder(app), "song.mp3")
        // Not a media file, so it is not listed.
        File(video, "notes.txt").writeText("notes")
        // No duration is registered and the date is the epoch, so this file lists last with
        // ??:??:??.
        File(video, "raw.mp4").apply { writeText("raw") }.setLastModified(0)
        val activity = openDownloads(1)

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Downloading", "Downloaded"), (0..1).map { tabs.getTabAt(it)!!.text })
        assertEquals(listOf("Showing interstitial admob-launch"), shown("AdMob"))
        assertEquals("AdMob", (activity.findViewById<FrameLayout>(R.id.adLayout).getChildAt(0) as TextView).text)
        // Newest first: song at age 0, clip at one minute, raw at the epoch.
        assertEquals(listOf("song.mp3 8 B 2:05", "clip.mp4 8 B 2:05", "raw.mp4 3 B ??:??:??"), activity.rows().map { it.text(R.id.title, R.id.size, R.id.duration) })
    }

    @Test
    fun listsFilesAsSoonAsStorageAccessIsAllowed() {
        media(video, "clip.mp4")
        val activity = openDownloads(0)
        // Before permission is granted nothing is listed.
        assertEquals(0, activity.rows().size)
        val request = shadowOf(activity).lastRequestedPermission
        grantStorage()
        // IntArray(2) is all PERMISSION_GRANTED, so both requested permissions count as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2))
        idle()
        assertEquals(1, activity.rows().size)
        File(video, "clip.mp4").delete()
        // Switching tabs lists again, so the deleted file is gone.
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        idle()
        assertEquals(0, activity.rows().size)
    }

    @Test
    fun listingsAndTheirCallbacksEndWithTheView() {
        DownloadedFragment.newInstance().userVisibleHint = true
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        grantStorage()
        val activity = Robolectric.buildActivity(DownloadsActivity::class.java).setup().get()
        io.triggerActions()
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        idle()
        with(activity.supportFragmentManager) { beginTransaction().detach(fragments.first { it is DownloadedFragment }).commitNow() }
        io.triggerActions()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    }

    @Test
    fun tapOpensTheFileThroughTheProviderOrToastsWithoutViewer() {
        grantStorage()
        media(video, "clip.mp4")
        val row = openDownloads(1).rows()[0]
        row.performClick()
        // No activity can handle the view intent, so the row shows a toast instead.
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast())

        val viewer = ComponentName(app.packageName, "Viewer")
        shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(app.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW, "video/*").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        row.performClick()
        val uri = shadowOf(app).nextStartedActivity.data!!
        // Once a viewer exists, the intent carries a content URI under the app's FileProvider
        // authority.
        assertEquals("content://com.os.youtubeextractor.fileprovider", "${uri.scheme}://${uri.authority}")
    }

    @Test
    fun downloadingTabListsBatchesAndItsControlsReachTheManager() {
        val activity = openDownloads(0)
        activity.downloadManager.download(DownloadBatchId("a"), "First")
        activity.downloadManager.download(DownloadBatchId("b"), "Second")
        fun click(row: Int, control: Int) {
            // Idle before each click, so the rows reflect the last batch update.
            idle()
            activity.rows(R.id.downloadingList)[row].findViewById<View>(control).performClick()
        }
        click(0, R.id.pause)
        click(1, R.id.start)
        idle()
        assertEquals(listOf("First PAUSED", "Second DOWNLOADING"), activity.rows(R.id.downloadingList).map { it.text(R.id.title, R.id.state) })
        click(0, R.id.delete)
        idle()
        assertEquals(listOf("Second"), activity.downloadManager.getAllDownloadBatchStatuses().map { it.downloadBatchTitle })
        assertEquals(listOf("Second DOWNLOADING"), activity.rows(R.id.downloadingList).map { it.text(R.id.title, R.id.state) })
    }
}
