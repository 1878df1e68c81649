/*
 * Lists the download batches that have not reached DOWNLOADED and passes each row's start, pause
 * and delete taps to the host activity. onAttach must run before the view: it takes the host's
 * DownloadManager and listener, and it throws unless the host is DownloadsActivity. The list is
 * rebuilt from the manager's full status list when the view is created and on every batch
 * callback. That callback is registered in onViewCreated and removed in onDestroyView, so it is
 * live only while a view exists.
 */
package com.os.youtubeextractor.ui.downloads.downloading

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.novoda.downloadmanager.DownloadBatchId
import com.novoda.downloadmanager.DownloadBatchStatus
import com.novoda.downloadmanager.DownloadManager
import com.os.youtubeextractor.R
import com.os.youtubeextractor.ui.downloads.DownloadsActivity

import kotlinx.android.synthetic.main.fragment_downloading.*

class DownloadingFragment : Fragment() {

    companion object {
        fun newInstance() = DownloadingFragment()
    }

    // Null until onAttach; the rows call it through ?., so a tap with no listener set does
    // nothing.
    private var listener: OnDownloadingItemOptionClicked? = null
    private lateinit var downloadManager: DownloadManager
    private val adapter = DownloadingAdapter()
    // Held in a field so that add and remove get the same lambda instance; a second lambda literal
    // would be a different object, and removal would not match it.
    private val onBatchUpdate: (DownloadBatchStatus) -> Unit = { updateItems() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_downloading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        downloadingList.layoutManager = LinearLayoutManager(activity)
        downloadingList.adapter = adapter
        // One fill at once, so batches that already exist show before the first callback arrives.
        updateItems()
        downloadManager.addDownloadBatchCallback(onBatchUpdate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so a fragment whose view is gone but which
        // is still attached gets no updates.
        downloadManager.removeDownloadBatchCallback(onBatchUpdate)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host has the download manager injected and acts on the row controls.
        if (context is DownloadsActivity) {
            listener = context
            downloadManager = context.downloadManager
        } else {
            throw IllegalStateException("Host activity must be DownloadsActivity")
        }
    }

    // Every update rebuilds the whole list. A batch deleted from the manager disappears, and a
    // batch that reaches DOWNLOADED leaves this tab; for example, First PAUSED and Second
    // DOWNLOADED give one row, First.
    private fun updateItems() {
        adapter.items = downloadManager.getAllDownloadBatchStatuses()
            .filter { it.status != DownloadBatchStatus.Status.DOWNLOADED }
        adapter.notifyDataSetChanged()
    }

    inner class DownloadingAdapter : RecyclerView.Adapter<DownloadingVH>() {
        var items: List<DownloadBatchStatus> = listOf()

        override fun onCreateViewHolder(parent: ViewGroup, type: Int) =
            DownloadingVH(LayoutInflater.from(parent.context).inflate(R.layout.downloading_item, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(viewHolder: DownloadingVH, pos: Int) {
            viewHolder.bind(items[pos])
        }
    }

    inner class DownloadingVH(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.title)
        private val state: TextView = view.findViewById(R.id.state)
        private val start: View = view.findViewById(R.id.start)
        private val pause: View = view.findViewById(R.id.pause)
        private val delete: View = view.findViewById(R.id.delete)

        /**
         * The click lambdas capture the batch id, not the adapter position, so a tap still reaches
         * the right batch after the list has been rebuilt. The state column shows the enum name,
         * such as PAUSED.
         */
        fun bind(batch: DownloadBatchStatus) {
            val id = batch.downloadBatchId
            title.text = batch.downloadBatchTitle
            state.text = batch.status.name
            start.setOnClickListener { listener?.onStartClicked(id) }
            pause.setOnClickListener { listener?.onPauseClicked(id) }
            delete.setOnClickListener { listener?.onDeleteClicked(id) }
        }
    }

    // DownloadsActivity implements this; the tests show each tap reaching its download manager by
    // id.
    interface OnDownloadingItemOptionClicked {
        fun onStartClicked(id: DownloadBatchId)
        fun onPauseClicked(id: DownloadBatchId)
        fun onDeleteClicked(id: DownloadBatchId)
    }
}
