/*
 * Decides whether a book may use audio recording and file storage, and reports the answer once
 * through the callback. The constructor finds which permission flags are not yet recorded in the
 * book's text settings and whether RECORD_AUDIO is still ungranted. request() then picks a path by
 * SDK level. On M and above it asks the activity to check permissions, and the result comes back
 * through onRequestPermissionsResult. Below M it shows a consent dialog, and
 * PermissionDialogCallback stores the user's acceptance in the book.
 */
package app.reader.epub

import android.Manifest
import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.annotation.service.BookInfosRepository
import app.permission.dialog.PermissionDialogHelper
import app.ui.AndroidUtils
import app.ui.PermissionChecks
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.hw.cookie.ebookreader.model.BookInfos
import com.ixrovel.android.library.activities.MnoActivity
import com.ixrovel.assimil.ru.en_uk.russian.R

class AudioPermissionRequest(permissionsList: List<Int>, val bookInfos: BookInfos, callback: PermissionDialogHelper.ResultCallback, val bookService: BookInfosRepository, activity: MnoActivity) : PermissionDialogHelper(callback, activity) {
    val permissions2: List<Int>
    val missingPermissions: List<String>
    val title: String = bookInfos.displayTitle
    val requiredPermissions: Array<String> = arrayOf(Manifest.permission.RECORD_AUDIO)

    init {
        // A flag is kept only when none of its bits are set in the index. For example, with index
        // 1 and list [1, 2], 1 and 1 = 1 is dropped and 2 and 1 = 0 is kept, giving [2].
        permissions2 = permissionsList.filter { (it and bookInfos.getTextSettings().index) <= 0 }  // needing to be allowed

        // 1 is the audio recording permission
        missingPermissions = permissionsList
                .filter { it == 1 }
                .filter { !PermissionChecks.hasPermission(activity, Manifest.permission.RECORD_AUDIO) } // needing a dialog box
                .map { Manifest.permission.RECORD_AUDIO }

    }

    // 1: audio recording, 2: file storage
    override fun getStorageMessages(): List<String> =
            permissions2.map {
                // Codes other than 1 and 2 map to null and are removed by filterNotNull, so they
                // produce no message.
                when (it) {
                    1 -> activity.getString(R.string.permissions_audio_recording)
                    2 -> activity.getString(R.string.permissions_file_storage)
                    else -> null
                }
            }.filterNotNull()

    override fun getAppName() = title

    override fun getPermissions() = requiredPermissions

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(grantedPermissions: List<String>, deniedPermissions: List<String>) {
        // Only the first denied permission is checked. When no rationale should be shown, the user
        // is offered the app's settings screen instead of a new prompt.
        if (!deniedPermissions.isEmpty() && !activity.shouldShowRequestPermissionRationale(deniedPermissions.first())) {
            showRationaleDialog(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    if (which == DialogAction.POSITIVE) {
                        val activity = activity
                        val i = Intent()
                        i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        // The "package" scheme URI points the settings screen at this app's own
                        // details page.
                        i.data = Uri.fromParts("package", activity.packageName, null)
                        activity.startActivity(i)
                    }
                    // The result is still false after opening settings, because nothing has been
                    // granted yet.
                    callback.execute(false)
                }
            })
        } else {
            // True if anything was granted. Only RECORD_AUDIO is requested, so this reflects that
            // one permission.
            callback.execute(!grantedPermissions.isEmpty())
        }
    }

    fun request() {
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            if (missingPermissions.isEmpty()) {
                callback.execute(true)
            } else {
                // Hands this helper to the activity, whose outcome is expected through
                // onRequestPermissionsResult.
                activity.checkPermissions(this)
            }
        } else {
            // Below M, permissions are granted at install time, so only consent for the unrecorded
            // flags is asked for.
            if (permissions2.isEmpty()) {
                callback.execute(true)
            } else {
                showRationaleDialog(PermissionDialogCallback(this))
            }
        }
    }
}
