/*
 * Chooses one ad network at runtime from a Firestore document and forwards each ad request to that
 * network's provider. initialize reads the params document, and its numeric field selects a
 * provider. For AdTiming or AdMob, a second document supplies the keys before the provider is
 * pushed into a BehaviorSubject. The show methods check whether the subject has a value and
 * otherwise only log, so any call made before the Firestore reads finish is dropped. Each provider
 * pushed also notifies the registered ready listeners.
 */
package com.os.youtubeextractor.ads

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.os.youtubeextractor.ads.providers.AdMobAdProvider
import com.os.youtubeextractor.ads.providers.AdProvider
import com.os.youtubeextractor.ads.providers.AdTimingAdProvider
import com.os.youtubeextractor.ads.providers.StartAppAdProvider
import com.os.youtubeextractor.utils.Timber

import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject
import javax.inject.Singleton

private const val TAG = "AdsManager"

private const val YT_DOWNLOADER_COLLECTION = "tubemateupto.com"
private const val AD_NETWORK_PARAMS = "params"

private const val AD_MOB_KEYS_DOC = "adMob_keys"
private const val AD_TIMING_KEYS_DOC = "adTiming_keys"
private const val AD_NETWORK_DOC = "ad_network"

/**
 * These are the values the ad_network field may hold, and any other value makes
 * initCurrentProvider throw.
 */
private const val AD_MOB = 0
private const val AD_TIMING = 1
private const val START_APP = 2

@Singleton
class AdsManager @Inject constructor(
    private val context: Context,
    private val firestore: FirebaseFirestore
) : AdsContract {
    private val readyListeners: MutableList<OnAdsManagerReadyListener> = mutableListOf()
    /**
     * This holds only the latest provider, and hasValue stays false until the first onNext, which
     * is what isInitialized relies on.
     */
    private var currentProvider: BehaviorSubject<AdProvider> = BehaviorSubject.create()

    /**
     * This reference is rebuilt from the Firestore instance on every access, as are the document
     * references below it.
     */
    private val collection: CollectionReference
        get() = firestore.collection(YT_DOWNLOADER_COLLECTION)

    private val adNetwork: DocumentReference
        get() = collection.document(AD_NETWORK_PARAMS)

    private val adMobKeys: DocumentReference
        get() = collection.document(AD_MOB_KEYS_DOC)

    private val adTimingKeys: DocumentReference
        get() = collection.document(AD_TIMING_KEYS_DOC)

    /**
     * The Disposable returned by subscribe is not kept, and that is what the lint suppression
     * covers.
     */
    @SuppressLint("CheckResult")
    fun initialize() {
        // Firestore completes this read asynchronously, so the subscribe below is registered
        // before any provider can be published.
        adNetwork.get().addOnCompleteListener {
            if (!it.isSuccessful) {
                Timber.e(it.exception, "Error updating ad network id")
                return@addOnCompleteListener
            }

            val result = it.result

            if (result == null || !result.exists()) {
                return@addOnCompleteListener
            }

            Timber.d("Updating current ad network id")
            // The field is read as a Long and narrowed to Int, and it must be present because !!
            // throws inside the listener when it is missing.
            val currentNetwork: Int = result.getLong(AD_NETWORK_DOC)!!.toInt()

            initCurrentProvider(currentNetwork)
        }

        // This runs once for every provider pushed into the subject. Listeners get only the
        // signal, not the provider, and one added after an emission is not told about that
        // emission.
        currentProvider.subscribe {
            readyListeners.forEach {
                it.onAdsManagerReady()
            }
        }
    }

    /**
     * For example, a value of 1 fetches the AdTiming keys document and maps it to AdKeys. It then
     * publishes an AdTiming provider that takes a StartApp provider as its third argument. A value
     * of 2 needs no fetch and publishes StartApp with empty AdKeys at once.
     */
    private fun initCurrentProvider(currentNetwork: Int) {
        when (currentNetwork) {
            START_APP -> {
                currentProvider.onNext(StartAppAdProvider(context, AdKeys()))
            }
            AD_TIMING -> {
                adTimingKeys.get().addOnSuccessListener {
                    // If the keys document is absent, nothing is published, so the manager stays
                    // uninitialized and no listener fires.
                    if (it != null && it.exists()) {
                        val keys: AdKeys = it.toObject(AdKeys::class.java)!!
                        currentProvider.onNext(AdTimingAdProvider(context, keys, StartAppAdProvider(context, AdKeys())))
                    }
                }
            }
            AD_MOB -> {
                adMobKeys.get().addOnSuccessListener {
                    if (it != null && it.exists()) {
                        val keys: AdKeys = it.toObject(AdKeys::class.java)!!
                        currentProvider.onNext(AdMobAdProvider(context, keys))
                    }
                }
            }
            else -> throw IllegalArgumentException("Invalid ad network id")
        }
    }

    private fun isInitialized(): Boolean = currentProvider.hasValue()

    /**
     * Every show and banner method below uses this same guard, forwarding to the current provider
     * or only logging.
     */
    override fun showLaunchAd(activity: AppCompatActivity) {
        if (isInitialized()) {
            currentProvider.value!!.showLaunchAd(activity)
        } else {
            Timber.d("AdsManager isn't ready yet.")
        }
    }

    override fun showDownloadStartAd(activity: AppCompatActivity) {
        if (isInitialized()) {
            currentProvider.value!!.showDownloadStartAd(activity)
        } else {
            Timber.d("AdsManager isn't ready yet.")
        }
    }

    override fun showDownloadFinishedAd(activity: AppCompatActivity) {
        if (isInitialized()) {
            currentProvider.value!!.showDownloadFinishedAd(activity)
        } else {
            Timber.d("AdsManager isn't ready yet.")
        }
    }

    override fun showDownloadsAd(activity: AppCompatActivity) {
        if (isInitialized()) {
            currentProvider.value!!.showDownloadsAd(activity)
        } else {
            Timber.d("AdsManager isn't ready yet.")
        }
    }

    override fun showSettingsAd(activity: AppCompatActivity) {
        if (isInitialized()) {
            currentProvider.value!!.showSettingsAd(activity)
        } else {
            Timber.d("AdsManager isn't ready yet.")
        }
    }

    override fun showDownloadsBanner(activity: AppCompatActivity, parent: FrameLayout) {
        if (isInitialized()) {
            currentProvider.value!!.showDownloadsBanner(activity, parent)
        } else {
            Timber.d("AdsManager isn't ready yet.")
        }
    }

    override fun showSettingsBanner(activity: AppCompatActivity, parent: FrameLayout) {
        if (isInitialized()) {
            currentProvider.value!!.showSettingsBanner(activity, parent)
        } else {
            Timber.d("AdsManager isn't ready yet.")
        }
    }

    override fun makeExitAdReady(activity: AppCompatActivity) {
        if (isInitialized()) {
            currentProvider.value!!.makeExitAdReady(activity)
        } else {
            Timber.d("AdsManager isn't ready yet.")
        }
    }

    override fun showExitAd(activity: AppCompatActivity) {
        if (isInitialized()) {
            currentProvider.value!!.showExitAd(activity)
        } else {
            Timber.d("AdsManager isn't ready yet.")
        }
    }

    fun addOnAdsManagerReadyListener(listener: OnAdsManagerReadyListener) {
        readyListeners.add(listener)
    }

    fun removeOnAdsManagerReadyListener(listener: OnAdsManagerReadyListener) {
        readyListeners.remove(listener)
    }
}
