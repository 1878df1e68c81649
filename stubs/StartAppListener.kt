// Stand-in for the StartApp SDK's load listener (see StartApp.kt).
package com.startapp.android.publish.adsCommon.adListeners

interface AdEventListener {
    /**
     * The real methods take the Ad.
     */
    fun onReceiveAd()

    fun onFailedToReceiveAd(message: String?)
}
