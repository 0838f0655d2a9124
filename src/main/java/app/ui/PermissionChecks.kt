/*
 * Answers permission questions by comparing PermissionChecker results with PERMISSION_GRANTED, and
 * local browsing depends on the write-storage permission alone.
 */
package app.ui

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.PermissionChecker

internal object PermissionChecks {
    fun hasPermission(context: Context, permission: String): Boolean {
        // Any other result, including a denial by app-op, counts as false.
        return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun hasStoragePermission(context: Context): Boolean {
        return hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")
    }

    // The device's local files can be browsed only with the storage permission.
    @JvmStatic
    fun canBrowseLocal(context: Context): Boolean {
        return hasStoragePermission(context)
    }
}
