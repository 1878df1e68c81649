// Stand-in for the views of layout activity_downloads that the Kotlin Android Extensions plugin,
// which no longer runs, would generate.
package kotlinx.android.synthetic.main.activity_downloads

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.FrameLayout

import com.os.youtubeextractor.R

/**
 * Each access looks the view up again, whereas the plugin's properties cache it.
 */
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)

val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)

val Activity.adLayout: FrameLayout get() = findViewById(R.id.adLayout)
