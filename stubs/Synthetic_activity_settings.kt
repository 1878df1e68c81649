// Stand-in for the views of layout activity_settings that the Kotlin Android Extensions plugin,
// which no longer runs, would generate.
package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout

import com.os.youtubeextractor.R

/**
 * Looked up on every access, unlike the plugin's cached properties.
 */
val Activity.videoFolder: EditText get() = findViewById(R.id.videoFolder)

val Activity.audioFolder: EditText get() = findViewById(R.id.audioFolder)

val Activity.adLayout: FrameLayout get() = findViewById(R.id.adLayout)
