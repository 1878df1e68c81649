// Stand-in for the views of layout fragment_downloaded that the Kotlin Android Extensions plugin,
// which no longer runs, would generate.
package kotlinx.android.synthetic.main.fragment_downloaded

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.os.youtubeextractor.R

/**
 * Looked up on every access, without the cache the plugin's properties keep.
 */
val Fragment.refreshLayout: SwipeRefreshLayout get() = view!!.findViewById(R.id.refreshLayout)

val Fragment.downloadedList: RecyclerView get() = view!!.findViewById(R.id.downloadedList)

val Fragment.emptyView: TextView get() = view!!.findViewById(R.id.emptyView)
