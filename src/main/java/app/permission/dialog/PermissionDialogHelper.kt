/*
 * Supplies the storage-write permission and a request code for a permission request, then handles
 * the result. If nothing was denied, or a rationale may still be shown for the first denied
 * permission, it reports to the callback whether anything was granted. Otherwise it shows a dialog
 * explaining the storage need, offers to open the app's settings page, and reports false.
 */
package app.permission.dialog

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ixrovel.android.library.activities.MnoActivity
import com.ixrovel.assimil.ru.en_uk.russian.R

open class PermissionDialogHelper(val callback: ResultCallback, val activity: MnoActivity) : PermissionRequester {

    private val permissionList = listOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val appName = activity.getString(R.string.app_name)
    private val permissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val requestCode = 2

    override fun getRequestCode(): Int {
        return requestCode
    }

    override fun getPermissions(): Array<String> {
        return permissions
    }

    /**
     * Open, so a subclass can change the name put into the dialog message.
     */
    open fun getAppName(): String {
        return appName
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(grantedPermissions: List<String>, deniedPermissions: List<String>) {
        // Only the first denied permission is checked. Example: with WRITE_EXTERNAL_STORAGE denied
        // and a rationale still allowed, this reports grantedPermissions.isNotEmpty(), which is
        // false. With the rationale not allowed, the settings dialog opens instead.
        if (deniedPermissions.isEmpty() || activity.shouldShowRequestPermissionRationale(deniedPermissions.first())) {
            callback.execute(grantedPermissions.isNotEmpty())
        } else {
            // Both buttons share this callback. Positive also launches the settings screen, and
            // either button then reports false.
            showRationaleDialog(MaterialDialog.SingleButtonCallback { _, which ->
                if (which == DialogAction.POSITIVE) {
                    activity.startActivity(Intent().apply {
                        action = PermissionConstants.APPLICATION_SETTINGS
                        // A "package" URI built from this app's package name points the settings
                        // action at this app's own entry.
                        data = Uri.fromParts("package", activity.packageName, null)
                    })
                }
                callback.execute(false)
            })
        }
    }

    fun showRationaleDialog(callback: MaterialDialog.SingleButtonCallback) {
        val dialog = MaterialDialog.Builder(activity)
                .title(R.string.permissions_title)
                .positiveText(activity.getText(R.string.ok_label))
                .onPositive(callback)
                .negativeText(R.string.cancel_label)
                .onNegative(callback)
                .customView(LayoutInflater.from(activity).inflate(R.layout.permissions_layout, null), false)
                .build()
        // The message and list are filled only after show(). customView is non-null because a
        // custom view was passed to the builder.
        dialog.show()
        val rootView = dialog.customView!!
        (rootView.findViewById<View>(R.id.message) as TextView).text = activity.getString(R.string.permissions_message, getAppName())
        (rootView.findViewById<View>(R.id.list_view) as ListView).adapter = ArrayAdapter(activity, R.layout.permission_simple_list_item_1, getStorageMessages())
    }

    /**
     * Open, so a subclass can list more or other storage reasons in the dialog.
     */
    open fun getStorageMessages(): List<String> {
        return listOf(activity.getString(R.string.permissions_file_storage))
    }

    interface ResultCallback {
        fun execute(granted: Boolean)
    }
}
