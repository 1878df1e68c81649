/*
 * Tests SettingsActivity: the default folders, the ads shown on opening, and that folders edited
 * and saved on pause are the ones the Downloads screen lists.
 */
package com.os.youtubeextractor.ui.settings

import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.os.youtubeextractor.R
import com.os.youtubeextractor.idle
import com.os.youtubeextractor.shown
import com.os.youtubeextractor.ui.downloads.grantStorage
import com.os.youtubeextractor.ui.downloads.media
import com.os.youtubeextractor.ui.downloads.openDownloads
import com.os.youtubeextractor.ui.downloads.rows
import com.os.youtubeextractor.ui.downloads.text
import com.os.youtubeextractor.uprootLoggers

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * idle first finishes work left from app start; setup brings the activity to resumed.
     */
    private val controller = idle().let { Robolectric.buildActivity(SettingsActivity::class.java).setup() }
    private val folders = listOf(R.id.videoFolder, R.id.audioFolder).map { controller.get().findViewById<EditText>(it) }

    @After
    fun uproot() = uprootLoggers()

    @Test
    fun showsAdsAndFoldersAndTheDownloadsListTheEditedFolder() {
        val external = Environment.getExternalStorageDirectory()
        // With nothing saved, the folders fall back to Movies and Music under external storage.
        assertEquals(listOf(File(external, "Movies").path, File(external, "Music").path), folders.map { it.text.toString() })
        assertEquals(listOf("Showing interstitial admob-settings"), shown("AdMob"))
        assertEquals("AdMob", (controller.get().findViewById<FrameLayout>(R.id.adLayout).getChildAt(0) as TextView).text)

        val films = File(RuntimeEnvironment.getApplication().filesDir, "films")
        media(films, "film.mp4")
        folders[0].setText(films.path)
        // Pausing writes the edited folders to preferences, where DownloadsActivity reads them.
        controller.pause()
        grantStorage()
        assertEquals(listOf("film.mp4"), openDownloads(1).rows().map { it.text(R.id.title) })
    }

    @Test
    fun clearedFoldersLeaveTheDownloadedTabEmpty() {
        // With both folders cleared and saved, the Downloaded tab shows its empty view.
        folders.forEach { it.setText("") }
        controller.pause()
        grantStorage()
        assertEquals(View.VISIBLE, openDownloads(1).findViewById<View>(R.id.emptyView).visibility)
    }
}
