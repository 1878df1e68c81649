/*
 * Global holder for the downloader. Reading downloader before init throws
 * UninitializedPropertyAccessException, and the log line lets tests check that init ran.
 */
package com.os.youtubeextractor.extractor

import com.os.youtubeextractor.utils.Timber

/**
 * Holds the downloader that the extractor fetches pages with; App hands it in once at start.
 */
object YoutubeDownloader {
    lateinit var downloader: DownloaderImpl
        private set

    fun init(downloader: DownloaderImpl) {
        this.downloader = downloader
        Timber.d("YoutubeDownloader initialized")
    }
}
