/*
 * Resolves the video and audio download folders. A path saved under the folder's key in the
 * default preferences wins; otherwise the folder is Movies or Music under external storage.
 */
package com.os.youtubeextractor.ui.settings

import android.content.Context
import android.os.Environment
import android.preference.PreferenceManager

import java.io.File

const val VIDEO_DOWNLOAD_FOLDER = "video_download_folder"
const val AUDIO_DOWNLOAD_FOLDER = "audio_download_folder"

/**
 * The download folders, kept in the default SharedPreferences, where SettingsActivity edits them.
 */
object DownloaderSettings {
    fun getVideoDownloadFolder(context: Context) =
        folder(context, VIDEO_DOWNLOAD_FOLDER, Environment.DIRECTORY_MOVIES)

    fun getAudioDownloadFolder(context: Context) =
        folder(context, AUDIO_DOWNLOAD_FOLDER, Environment.DIRECTORY_MUSIC)

    /**
     * Only a missing key falls back to the default, so any saved value is used exactly as stored.
     * For example, with no saved video folder the result is the external storage directory plus
     * /Movies.
     */
    private fun folder(context: Context, key: String, type: String) = File(
        PreferenceManager.getDefaultSharedPreferences(context).getString(key, null)
            ?: File(Environment.getExternalStorageDirectory(), type).path
    )
}
