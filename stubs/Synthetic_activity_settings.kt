// Stand-in for what the Kotlin Android Extensions plugin, which no longer runs, would generate
// for layout activity_settings: its views by id on the Activity that shows it.
package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout

import com.os.youtubeextractor.R

val Activity.videoFolder: EditText get() = findViewById(R.id.videoFolder)

val Activity.audioFolder: EditText get() = findViewById(R.id.audioFolder)

val Activity.adLayout: FrameLayout get() = findViewById(R.id.adLayout)
