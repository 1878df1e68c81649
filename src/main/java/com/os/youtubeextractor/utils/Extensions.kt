/*
 * Small UI helpers: byte and duration formatting, a check that an intent has a receiver, and show
 * and hide. The formatting uses Locale.US, so decimals always print with a dot.
 */
package com.os.youtubeextractor.utils

import android.content.Context
import android.content.Intent
import android.view.View

import java.util.Locale

/**
 * Size in the largest unit that keeps the value at 1 or more, e.g. 1.5 MB.
 */
fun formatBytes(bytes: Long): String {
    val units = listOf("B", "KB", "MB", "GB", "TB")
    var value = bytes.toDouble()
    var unit = 0
    // Division stops at TB, so larger sizes stay in TB. For example, 1572864 becomes 1536 KB, then
    // 1.5 MB.
    while (value >= 1024 && unit < units.lastIndex) {
        value /= 1024
        unit++
    }
    // Under 1024 the exact integer is kept, so 8 gives 8 B with no decimal.
    return if (unit == 0) "$bytes B" else String.format(Locale.US, "%.1f %s", value, units[unit])
}

/**
 * Milliseconds as H:MM:SS, or M:SS under an hour.
 */
fun formatTime(millis: Long): String {
    // Whole seconds only. For example, 125000 ms is 125 s with 0 hours, which prints as 2:05.
    val seconds = millis / 1000
    val hours = seconds / 3600
    return if (hours > 0) {
        String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
    } else {
        String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
    }
}

/**
 * True when an installed activity can take the intent, so startActivity with it will not throw
 * ActivityNotFoundException.
 */
fun Intent.canBeHandled(context: Context) = resolveActivity(context.packageManager) != null

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE, so the view also gives up its layout space.
    visibility = View.GONE
}
