/*
 * Checks that formatTime turns milliseconds into m:ss or h:mm:ss, and that formatBytes shows whole
 * bytes below 1024 and one decimal in KB or MB.
 */
package com.os.youtubeextractor.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class ExtensionsTest {
    @Test
    fun formatsTimeAndSize() {
        assertEquals("2:05", formatTime(125_000))
        assertEquals("1:02:03", formatTime(3_723_000))
        assertEquals("512 B", formatBytes(512))
        assertEquals("1.5 KB", formatBytes(1536))
        assertEquals("2.0 MB", formatBytes(2L * 1024 * 1024))
    }
}
