/*
 * Dialog button callback that asks the helper's activity to check the helper's permissions again,
 * on the positive button only. Other buttons do nothing.
 */
package app.permission.dialog

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class RationaleListener(private val helper: PermissionDialogHelper) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        if (which == DialogAction.POSITIVE) {
            helper.activity.checkPermissions(helper)
        }
    }
}
