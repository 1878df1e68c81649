// Stand-in for the views of layout activity_home that the Kotlin Android Extensions plugin,
// which no longer runs, would generate.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.widget.Button

import com.os.youtubeextractor.R

/**
 * Not cached, unlike the plugin's properties.
 */
val Activity.downloadsButton: Button get() = findViewById(R.id.downloadsButton)

val Activity.settingsButton: Button get() = findViewById(R.id.settingsButton)
