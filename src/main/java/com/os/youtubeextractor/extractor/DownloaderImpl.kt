/*
 * A single instance, created lazily on the first getInstance call; the private constructor stops
 * code from making others.
 */
package com.os.youtubeextractor.extractor

/**
 * The one downloader of the app.
 */
class DownloaderImpl private constructor() {
    companion object {
        private val INSTANCE by lazy { DownloaderImpl() }

        fun getInstance() = INSTANCE
    }
}
