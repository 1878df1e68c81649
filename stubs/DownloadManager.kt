// Stand-in for Novoda's download manager, which no registry here serves: batches are kept in
// memory, each with an id, a title and a state; download adds one, pause, resume and delete change
// or remove it and tell the registered callbacks. Nothing is fetched.
package com.novoda.downloadmanager

data class DownloadBatchId(val rawId: String)

class DownloadBatchStatus(val downloadBatchId: DownloadBatchId, val downloadBatchTitle: String) {
    var status = Status.QUEUED
        internal set

    enum class Status { QUEUED, DOWNLOADING, PAUSED, DOWNLOADED, DELETED }
}

class DownloadManager {
    private val batches = linkedMapOf<DownloadBatchId, DownloadBatchStatus>()
    private val callbacks = mutableListOf<(DownloadBatchStatus) -> Unit>()

    fun download(id: DownloadBatchId, title: String) {
        val batch = DownloadBatchStatus(id, title)
        batches[id] = batch
        // A batch stays QUEUED until resumed and never reaches DOWNLOADED, whereas the real
        // manager fetches its files and moves it through to DOWNLOADED.
        update(batch, DownloadBatchStatus.Status.QUEUED)
    }

    fun pause(id: DownloadBatchId) {
        batches[id]?.let { update(it, DownloadBatchStatus.Status.PAUSED) }
    }

    fun resume(id: DownloadBatchId) {
        batches[id]?.let { update(it, DownloadBatchStatus.Status.DOWNLOADING) }
    }

    fun delete(id: DownloadBatchId) {
        batches.remove(id)?.let { update(it, DownloadBatchStatus.Status.DELETED) }
    }

    fun getAllDownloadBatchStatuses(): List<DownloadBatchStatus> = batches.values.toList()

    fun addDownloadBatchCallback(callback: (DownloadBatchStatus) -> Unit) {
        callbacks.add(callback)
    }

    fun removeDownloadBatchCallback(callback: (DownloadBatchStatus) -> Unit) {
        callbacks.remove(callback)
    }

    private fun update(batch: DownloadBatchStatus, status: DownloadBatchStatus.Status) {
        batch.status = status
        callbacks.toList().forEach { it(batch) }
    }
}
