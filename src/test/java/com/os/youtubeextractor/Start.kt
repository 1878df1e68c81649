/*
 * Drives the app through steps and keeps the open activities on a stack of controllers. A click
 * that starts an activity pauses and stops the top one and pushes the new one. A back that
 * finishes the top destroys it and restarts and resumes the one below. A step is back, allow,
 * download=title, or a view id, optionally followed by =value.
 */
package com.os.youtubeextractor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText

import com.novoda.downloadmanager.DownloadBatchId
import com.os.youtubeextractor.ui.downloads.DownloadsActivity
import com.os.youtubeextractor.ui.settings.DownloaderSettings

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

import java.io.File

/**
 * The start: App is made from the manifest, the launcher activity opens, then the README's -Dsteps
 * run; the screen is saved to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The last entry is on screen; after the first open the stack is never empty.
     */
    private val stack = mutableListOf<ActivityController<out Activity>>()

    @Test
    fun start() {
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // For example, -Dsteps=downloadsButton,viewPager=1,back gives three steps; the empty
        // entries left by a stray comma are skipped.
        for (step in System.getProperty("steps", "").split(',').filter { it.isNotEmpty() }) {
            val top = stack.last().get()
            // The id name is the text before '=', so viewPager=1 looks up the view with id
            // viewPager.
            val target = top.findViewById<View?>(app.resources.getIdentifier(step.substringBefore('='), "id", app.packageName))
            when {
                step == "back" -> {
                    top.onBackPressed()
                    idle()
                    // Only a finished activity is torn down; if back only closed something inside
                    // it, the stack stays the same.
                    if (top.isFinishing) {
                        stack.removeAt(stack.lastIndex).pause().stop().destroy()
                        stack.last().restart().resume()
                    }
                }
                // Grants exactly the permissions last requested and reports them all granted,
                // because IntArray is filled with PERMISSION_GRANTED, which is 0.
                step == "allow" -> shadowOf(top).lastRequestedPermission.run {
                    shadowOf(app).grantPermissions(*requestedPermissions)
                    top.onRequestPermissionsResult(requestCode, requestedPermissions, IntArray(requestedPermissions.size))
                }
                // The whole step text becomes the batch id and the text after '=' becomes the
                // title. The top activity must be DownloadsActivity.
                step.startsWith("download=") -> (top as DownloadsActivity).downloadManager.download(DownloadBatchId(step), step.substringAfter('='))
                target is ViewPager -> target.currentItem = step.substringAfter('=').toInt()
                target is EditText -> target.setText(step.substringAfter('='))
                else -> {
                    // Clicks the target or, if it has no click listener, its nearest ancestor that
                    // has one, because the listener can sit on a parent row.
                    generateSequence(target) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
                    // nextStartedActivity is consumed here. An intent with no component, such as
                    // an implicit view intent, is not opened.
                    shadowOf(top).nextStartedActivity?.takeIf { it.component != null }?.let {
                        stack.last().pause().stop()
                        open(it)
                    }
                }
            }
            // Lets the work posted by the step finish before the next step or the capture.
            idle()
        }
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
        // Draws the top window's decor view, at its laid-out size, into an ARGB bitmap; the NATIVE
        // graphics mode renders real pixels.
        val screen = stack.last().get().window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Pushes and fully starts the activity the intent names, after registering the durations for
     * the media already in both download folders.
     */
    private fun open(intent: Intent) {
        // Robolectric decodes no media, so -Dmedia.duration stands in for each file's duration.
        System.getProperty("media.duration")?.let { duration ->
            listOf(DownloaderSettings.getVideoDownloadFolder(app), DownloaderSettings.getAudioDownloadFolder(app))
                .flatMap { it.listFiles()?.toList() ?: listOf() }
                .forEach { ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(it)), METADATA_KEY_DURATION, duration) }
        }
        // setup runs create, start, postCreate, resume and visible, so the new activity is on
        // screen before the next step.
        @Suppress("UNCHECKED_CAST")
        stack += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        idle()
    }
}
