/*
 * Consumer that takes a new file name as a String. It builds the target file next to the pending
 * target, asks RenameFileManager to confirm the rename, then flags the presenter as dirty.
 */
package app.annotation.ui;

import app.library.dialogs.RenameFileManager;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;

public final class FileRenamer implements Consumer {
    public final RenameFileManager holder;
    public final BookInfosPresenter presenter;

    public FileRenamer(RenameFileManager renameFileManager, BookInfosPresenter bookInfosPresenter) {
        this.holder = renameFileManager;
        this.presenter = bookInfosPresenter;
    }

    @Override
    public final void accept(Object obj) {
        RenameFileManager renameFileManager = this.holder;
        BookInfosPresenter bookInfosPresenter = this.presenter;
        // A non-String argument throws ClassCastException.
        String newName = (String) obj;
        String filePath = renameFileManager.pendingRequest.bookInfos.getFormat();
        // The book's format serves as the extension. For example, "notes" with format "epub"
        // becomes "notes.epub", while "Notes.EPUB" matches after lowercasing and is kept
        // unchanged.
        boolean endsWithPath = newName.toLowerCase().endsWith(filePath);
        String newName2 = newName;
        if (!endsWithPath) {
            newName2 = newName + "." + filePath;
        }
        // The renamed file stays in the parent directory of the pending target file; the book and
        // original file are carried over from the pending request.
        File newFile = new File(renameFileManager.pendingRequest.targetFile.getParentFile(), newName2);
        renameFileManager.confirmAndRename(new RenameFileManager.RenameRequest(renameFileManager.pendingRequest.bookInfos, renameFileManager.pendingRequest.originalFile, newFile));
        bookInfosPresenter.dirty = true;
    }
}
