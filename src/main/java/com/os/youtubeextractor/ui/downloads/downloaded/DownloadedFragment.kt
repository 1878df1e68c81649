/*
 * Lists the files in the video and audio download folders, newest first, in a vertical list whose
 * adapter receives the host activity's file-selection callback. Every load goes through the
 * permission-checking wrapper that PermissionsDispatcher generates from the annotations, so
 * storage is read only once both storage permissions are granted. Loads start when the view is
 * created, on pull-to-refresh, and whenever the fragment becomes visible. Each load reads the
 * folders on an I/O thread, then updates the empty view and the adapter on the main thread.
 * Pending loads and delayed spinner callbacks are cancelled together with the view.
 */
package com.os.youtubeextractor.ui.downloads.downloaded

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.os.youtubeextractor.R
import com.os.youtubeextractor.ui.settings.DownloaderSettings
import com.os.youtubeextractor.utils.Timber
import com.os.youtubeextractor.utils.hide
import com.os.youtubeextractor.utils.show

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.fragment_downloaded.*

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class DownloadedFragment: Fragment() {

    companion object {
        fun newInstance() = DownloadedFragment()
    }

    /**
     * Set in onAttach, which runs before onViewCreated, so setupAdapter passes the host activity
     * to the adapter rather than null.
     */
    private var listener: OnDownloadedFileSelected? = null
    private val disposables = CompositeDisposable()
    private val handler = Handler()
    private lateinit var adapter: DownloadedAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_downloaded, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        updateItemsWithPermissionCheck()
        refreshLayout.setOnRefreshListener {
            updateItemsWithPermissionCheck()
        }
    }

    /**
     * Called through the generated updateItemsWithPermissionCheck, which asks for any missing
     * permission first and runs this method only once both are granted.
     */
    @NeedsPermission(value = [Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE])
    fun updateItems() {
        // On success and on error, the refresh spinner is hidden 1200 ms later rather than at
        // once. These delayed hides are posted through handler so that onDestroyView can drop
        // them.
        disposables.add(
            Single.fromCallable {
                val list = mutableListOf<File>()
                // listFiles gives null when the folder is missing or unreadable, so that folder
                // adds nothing instead of throwing.
                list.addAll(DownloaderSettings.getVideoDownloadFolder(activity!!).listFiles() ?: arrayOf())
                list.addAll(DownloaderSettings.getAudioDownloadFolder(activity!!).listFiles() ?: arrayOf())

                // Sorts by modification time, newest first, so files changed at 100 and 300 come
                // out as 300, then 100.
                if (list.size > 1) list.sortByDescending { it.lastModified() }
                list
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { refreshLayout.isRefreshing = true }
            .subscribe({ files ->
                handler.postDelayed({ refreshLayout.isRefreshing = false }, 1200)

                // An empty result shows the empty view.
                if (files.isEmpty()) {
                    emptyView.show()
                } else {
                    emptyView.hide()
                }
                adapter.updateItems(files)
            }, { e ->
                handler.postDelayed({ refreshLayout.isRefreshing = false }, 1200)
                Timber.e(e, "Error showing files!")
                Toast.makeText(activity, getString(R.string.error_showing_files), Toast.LENGTH_SHORT).show()
            })
        )
    }

    private fun setupAdapter() {
        // activity!! holds here because onViewCreated only runs while the fragment is attached.
        adapter = DownloadedAdapter(activity!!, listener)
        with(LinearLayoutManager(activity)) {
            // A new LinearLayoutManager is vertical, and the divider takes that orientation, so
            // dividers are drawn between rows.
            downloadedList.addItemDecoration(DividerItemDecoration(activity, orientation))
            downloadedList.layoutManager = this
            downloadedList.adapter = adapter
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnDownloadedFileSelected) {
            listener = context
        } else {
            // Fails at attach time, rather than leaving the adapter with no callback for file
            // selection.
            throw IllegalStateException("Host activity must implement OnDownloadedFileSelected")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A listing or refresh callback still pending would touch the views that are gone.
        disposables.clear()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear in onDestroyView keeps the container usable if the view is created again; dispose
        // ends it for good once the fragment itself is destroyed.
        disposables.dispose()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lists the files as soon as the user allows storage access.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Timber.d("visible? $isVisibleToUser")
        // The list reloads every time the fragment becomes visible, so new downloads show up. A
        // pager may call this before the view exists; onViewCreated lists the files then.
        if(isVisibleToUser && view != null) updateItemsWithPermissionCheck()
    }

    interface OnDownloadedFileSelected {
        fun onFileSelected(file: File)
    }

}
