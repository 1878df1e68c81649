/*
 * AdsManager calls this callback each time it publishes an ad provider.
 */
package com.os.youtubeextractor.ads

interface OnAdsManagerReadyListener {
    fun onAdsManagerReady()
}
