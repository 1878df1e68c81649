// Stand-in for what the Kotlin Android Extensions plugin, which no longer runs, would generate
// for layout fragment_downloading: its views by id on the Fragment that shows it.
package kotlinx.android.synthetic.main.fragment_downloading

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView

import com.os.youtubeextractor.R

val Fragment.downloadingList: RecyclerView get() = view!!.findViewById(R.id.downloadingList)
