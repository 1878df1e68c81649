// Stand-in for what the Kotlin Android Extensions plugin, which no longer runs, would generate
// for layout activity_home: its views by id on the Activity that shows it.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.widget.Button

import com.os.youtubeextractor.R

val Activity.downloadsButton: Button get() = findViewById(R.id.downloadsButton)

val Activity.settingsButton: Button get() = findViewById(R.id.settingsButton)
