/*
 * Positive button of the filename-conflict dialog: it overwrites the existing target by calling
 * renameFile with the request captured when the dialog was built, with no further check.
 */
package app.library.dialogs;

import android.content.DialogInterface;

public final class OverwriteClickListener implements DialogInterface.OnClickListener {
    public final RenameFileManager manager;
    public final RenameFileManager.RenameRequest request;

    public OverwriteClickListener(RenameFileManager renameFileManager, RenameFileManager.RenameRequest renameRequest) {
        this.manager = renameFileManager;
        this.request = renameRequest;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.manager.renameFile(this.request);
    }
}
