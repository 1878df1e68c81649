/*
 * Hosts two tabs, one for downloads in progress and one for finished files, and is the listener
 * both fragments call back into. Start, pause and delete clicks on an in-progress item go straight
 * to the injected download manager with that item's batch id. A chosen finished file is opened in
 * another app as a video. Injection happens inside super.onCreate, so the ad calls in onCreate
 * must come after it.
 */
package com.os.youtubeextractor.ui.downloads

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.FileProvider
import android.widget.Toast

import com.novoda.downloadmanager.DownloadBatchId
import com.novoda.downloadmanager.DownloadManager
import com.os.youtubeextractor.R
import com.os.youtubeextractor.ads.AdsManager
import com.os.youtubeextractor.ui.downloads.downloaded.DownloadedFragment
import com.os.youtubeextractor.ui.downloads.downloading.DownloadingFragment
import com.os.youtubeextractor.utils.canBeHandled

import dagger.android.support.DaggerAppCompatActivity

import kotlinx.android.synthetic.main.activity_downloads.*

import java.io.File

import javax.inject.Inject

class DownloadsActivity : DaggerAppCompatActivity(),
    DownloadedFragment.OnDownloadedFileSelected,
    DownloadingFragment.OnDownloadingItemOptionClicked {
    companion object {
        /**
         * Builds the explicit intent that opens this activity; it carries no extras.
         */
        fun intent(context: Context) = Intent(context, DownloadsActivity::class.java)
    }

    @Inject lateinit var adsManager: AdsManager
    @Inject lateinit var downloadManager: DownloadManager

    private lateinit var downloadsPagerAdapter: DownloadPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_downloads)

        downloadsPagerAdapter = DownloadPagerAdapter(supportFragmentManager)
        viewPager.adapter = downloadsPagerAdapter
        // setupWithViewPager takes the tab titles from the adapter's getPageTitle, so the adapter
        // has to be set on the pager first.
        tabLayout.setupWithViewPager(viewPager)

        adsManager.showLaunchAd(this)
        adsManager.showDownloadsBanner(this, adLayout)
    }

    override fun onFileSelected(file: File) {
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, getString(R.string.external_files_provider_authority), file)
        } else {
            Uri.fromFile(file)
        }

        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            setDataAndType(uri, "video/*")
            // These flags let the receiving app read and write the content URI without holding
            // storage permission itself.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        }
        // Checked first because startActivity throws ActivityNotFoundException when no app matches
        // the intent.
        if (intent.canBeHandled(this)) {
            startActivity(intent)
        } else {
            Toast.makeText(this, getString(R.string.no_apps_can_handle_intent), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStartClicked(id: DownloadBatchId) {
        downloadManager.resume(id)
    }

    override fun onPauseClicked(id: DownloadBatchId) {
        downloadManager.pause(id)
    }

    override fun onDeleteClicked(id: DownloadBatchId) {
        downloadManager.delete(id)
    }

    /**
     * Position 0 is the in-progress list and 1 the finished list, and getPageTitle uses the same
     * order. FragmentPagerAdapter calls getItem only when the fragment manager doesn't already
     * hold that page's fragment.
     */
    inner class DownloadPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int) = when (position) {
            0 -> DownloadingFragment.newInstance()
            1 -> DownloadedFragment.newInstance()
            else -> throw IllegalArgumentException("Invalid position")
        }

        override fun getCount() = 2

        override fun getPageTitle(position: Int): CharSequence? = when (position) {
            0 -> getString(R.string.fragment_downloads_downloading)
            1 -> getString(R.string.frgment_downloads_downloaded)
            else -> null
        }
    }
}
