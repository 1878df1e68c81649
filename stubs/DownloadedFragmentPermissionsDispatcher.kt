// Stand-in for what PermissionsDispatcher's processor would generate for DownloadedFragment: runs
// updateItems at once when its permissions are granted, else asks for them and runs it when the
// user allows them.
package com.os.youtubeextractor.ui.downloads.downloaded

import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

private const val REQUEST_UPDATEITEMS = 0

private val PERMISSION_UPDATEITEMS =
    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

private fun granted(grantResults: IntArray) =
    grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

fun DownloadedFragment.updateItemsWithPermissionCheck() {
    val results = PERMISSION_UPDATEITEMS.map { ContextCompat.checkSelfPermission(requireActivity(), it) }
    if (granted(results.toIntArray())) {
        updateItems()
    } else {
        requestPermissions(PERMISSION_UPDATEITEMS, REQUEST_UPDATEITEMS)
    }
}

fun DownloadedFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_UPDATEITEMS && granted(grantResults)) {
        updateItems()
    }
}
