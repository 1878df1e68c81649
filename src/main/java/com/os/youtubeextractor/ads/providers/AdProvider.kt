package com.os.youtubeextractor.ads.providers

import android.content.Context
import com.os.youtubeextractor.ads.AdKeys
import com.os.youtubeextractor.ads.AdsContract

/**
 * Main functionality for showing ads.
 *
 * May be implemented via various ad providers.
 */
abstract class AdProvider(
    protected val context: Context,
    protected val adKeys: AdKeys
) : AdsContract {

    /**
     * Initializes current ad provider.
     */
    abstract fun initialize()
}
