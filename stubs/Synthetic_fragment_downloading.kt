// Stand-in for the views of layout fragment_downloading that the Kotlin Android Extensions plugin,
// which no longer runs, would generate.
package kotlinx.android.synthetic.main.fragment_downloading

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView

import com.os.youtubeextractor.R

/**
 * Not cached, unlike the plugin's properties.
 */
val Fragment.downloadingList: RecyclerView get() = view!!.findViewById(R.id.downloadingList)
