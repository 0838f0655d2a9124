/*
 * Neutral button of the filename-conflict dialog: instead of overwriting, it lets the user choose
 * another name.
 */
package app.library.dialogs;

import app.annotation.ui.FileRenamer;

import android.content.DialogInterface;

import com.ixrovel.android.library.activities.BookInfosActivity;

public final class RenameClickListener implements DialogInterface.OnClickListener {
    public final RenameFileManager manager;
    public final RenameFileManager.RenameRequest request;

    public RenameClickListener(RenameFileManager renameFileManager, RenameFileManager.RenameRequest renameRequest) {
        this.manager = renameFileManager;
        this.request = renameRequest;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        RenameFileManager renameFileManager = this.manager;
        // The request is stored as the manager's pendingRequest before the filename dialog opens,
        // prefilled with the book's current file name and given a FileRenamer built from the
        // manager and its presenter.
        renameFileManager.pendingRequest = this.request;
        renameFileManager.host.coverActions.createDialog(BookInfosActivity.DialogType.FILENAME, this.request.bookInfos.fileName, new FileRenamer(this.manager, this.manager.renameState));
    }
}
