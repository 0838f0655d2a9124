/*
 * Handles the answer to the consent dialog. On acceptance it records each pending permission flag
 * in the book's settings and saves the book, then reports the answer.
 */
package app.reader.epub

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class PermissionDialogCallback(private val task: AudioPermissionRequest) : MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        val positive = which == DialogAction.POSITIVE
        if (positive) {
            for (permission in task.permissions2) {
                val textSettings = task.bookInfos.getTextSettings()
                // OR only sets bits, so accepting the same flag again leaves the index unchanged.
                textSettings.index = textSettings.index or permission
            }
            task.bookService.merge(task.bookInfos)
        }
        // The callback runs for either button, with false for anything but positive.
        task.callback.execute(positive)
    }
}
