/*
 * Lists finished downloads in a RecyclerView. updateItems narrows a file list to audio and video,
 * sorts it newest first and redraws every row. Each row shows the file's name, its size, its
 * duration read from media metadata and a Glide thumbnail. A row click passes that file to the
 * optional listener; when the listener is null, clicks do nothing.
 */
package com.os.youtubeextractor.ui.downloads.downloaded

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import com.os.youtubeextractor.R
import com.os.youtubeextractor.utils.GlideApp
import com.os.youtubeextractor.utils.Timber
import com.os.youtubeextractor.utils.formatBytes
import com.os.youtubeextractor.utils.formatTime

import java.io.File

class DownloadedAdapter(
    private val context: Context,
    private val listener: DownloadedFragment.OnDownloadedFileSelected?
) : RecyclerView.Adapter<DownloadedAdapter.DownloadedVH>() {
    /**
     * Starts empty, so the list shows no rows until updateItems is first called.
     */
    private var items: List<File> = listOf()

    private val mimeMap by lazy { MimeTypeMap.getSingleton() }
    /**
     * matches needs the whole MIME string to fit the pattern, so audio/mpeg and video/mp4 pass
     * while image/png is rejected.
     */
    private val acceptedTypesRegex by lazy { "audio/.*|video/.*".toRegex() }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): DownloadedVH {
        return DownloadedVH(LayoutInflater.from(context).inflate(R.layout.downloaded_item, parent, false))
    }

    override fun getItemCount(): Int = items.size

    fun updateItems(newItems: List<File>) {
        Timber.d("files=$newItems")

        // Keep only audio and video files, newest first
        this.items = newItems
            .filter {
                val mime = mimeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(it).toString()))
                if (mime == null) {
                    Timber.d("Skipping file ${it.name}, mime=$mime")
                    false
                } else {
                    acceptedTypesRegex.matches(mime)
                }
            }
            .sortedByDescending { it.lastModified() }

        // Every row is rebound because the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: DownloadedVH, pos: Int) {
        viewHolder.bind(items[pos])
    }

    inner class DownloadedVH(private val view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        val title: TextView = view.findViewById(R.id.title)
        val size: TextView = view.findViewById(R.id.size)
        val duration: TextView = view.findViewById(R.id.duration)

        init {
            view.setOnClickListener {
                // adapterPosition is read when the click happens rather than at bind time, so it
                // indexes the list as it is after any later update.
                listener?.onFileSelected(items[adapterPosition])
            }
        }

        fun bind(file: File) {
            title.text = file.name

            // File.length returns 0 for a file that no longer exists, so such a row shows a zero
            // size.
            size.text = formatBytes(file.length())

            val uri = Uri.fromFile(file)
            val mmr = MediaMetadataRetriever().apply { setDataSource(context, uri) }
            // The duration metadata is a millisecond count as text. A missing value, or one that
            // won't parse, shows the ??:??:?? placeholder.
            duration.text = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                ?.let(::formatTime)
                ?: "??:??:??"
            // Frees the retriever's native resources; each bind creates its own retriever and
            // releases it here.
            mmr.release()

            // When Glide can't load an image from the file URI, it shows audio_icon instead.
            GlideApp.with(view)
                .asBitmap()
                .load(uri)
                .error(R.drawable.audio_icon)
                .into(thumbnail)
        }
    }
}
