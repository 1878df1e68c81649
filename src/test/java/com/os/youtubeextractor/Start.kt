package com.os.youtubeextractor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.support.v4.view.ViewPager
import android.widget.EditText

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
import org.robolectric.shadows.util.DataSource

import java.io.File

/**
 * Starts the app as Android would: App is made from the manifest, then the launcher activity
 * opens. -Dsteps takes comma-separated steps: a view id clicks it (following the activity it
 * starts), id=text types into it (id=n turns a pager to page n), back presses Back, allow grants the permissions last asked for.
 * -Dmedia.duration gives each file of the download folders that duration in ms, standing in for
 * the media decoder that Robolectric lacks. The screen is saved to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()

    @Test
    fun start() {
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        for (step in System.getProperty("steps", "").split(',').filter { it.isNotEmpty() }) {
            val top = stack.last().get()
            when {
                step == "back" -> {
                    top.onBackPressed()
                    idle()
                    if (top.isFinishing) {
                        stack.removeAt(stack.lastIndex).pause().stop().destroy()
                        stack.lastOrNull()?.restart()?.resume()
                    }
                }
                step == "allow" -> shadowOf(top).lastRequestedPermission.run {
                    shadowOf(app).grantPermissions(*requestedPermissions)
                    top.onRequestPermissionsResult(requestCode, requestedPermissions, IntArray(requestedPermissions.size))
                }
                "=" in step -> when (val target = view<View>(top, step.substringBefore('='))) {
                    is ViewPager -> target.currentItem = step.substringAfter('=').toInt()
                    else -> (target as EditText).setText(step.substringAfter('='))
                }
                else -> {
                    view<View>(top, step).performClick()
                    shadowOf(top).nextStartedActivity?.let {
                        stack.last().pause().stop()
                        open(it)
                    }
                }
            }
            idle()
        }
        val screen = stack.last().get().window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun open(intent: Intent) {
        System.getProperty("media.duration")?.let { duration ->
            listOf(DownloaderSettings.getVideoDownloadFolder(app), DownloaderSettings.getAudioDownloadFolder(app))
                .flatMap { it.listFiles()?.toList() ?: listOf() }
                .forEach {
                    val source = DataSource.toDataSource(app, Uri.fromFile(it))
                    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, duration)
                }
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack += Robolectric.buildActivity(type, intent).setup()
        idle()
    }

    private fun <T : View> view(activity: Activity, id: String): T =
        activity.findViewById(app.resources.getIdentifier(id, "id", app.packageName))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
