package com.os.youtubeextractor.ads

/**
 * Ad unit keys of one network, read from its Firestore keys document; every field has a default
 * so that Firestore can build it.
 */
data class AdKeys(
    var launchAd: String = "",
    var downloadStartAd: String = "",
    var downloadFinishAd: String = "",
    var downloadsAd: String = "",
    var settingsAd: String = "",
    var bannerDownloads: String = "",
    var bannerSettings: String = ""
)
