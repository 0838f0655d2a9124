/*
 * Renames a book's file and asks the user first when the target name is taken. confirmAndRename is
 * the entry point: with a free target it calls renameFile at once, otherwise it builds a conflict
 * dialog with cancel, overwrite and rename buttons. Overwrite ends in renameFile; rename stores
 * the request in pendingRequest and opens a filename dialog through host. A successful copy marks
 * the presenter dirty.
 */
package app.library.dialogs;

import app.eula.MathUtils.DialogHelper;
import app.annotation.ui.BookInfosPresenter;
import app.annotation.ui.BookInfosView;
import app.cover.CoverStore;
import app.shared.format.dates.DateFormats;

import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class RenameFileManager {
    /**
     * Set by RenameClickListener to the request awaiting a new name; null until a rename button is
     * pressed.
     */
    public RenameRequest pendingRequest;
    public final MnoActivity activity;
    public BookInfosView host;
    public final BookInfosPresenter renameState;

    /**
     * The book, its original file and the file to write, fixed when the request is built.
     */
    public static class RenameRequest {
        public final BookInfos bookInfos;
        public final File originalFile;
        public final File targetFile;

        public RenameRequest(BookInfos bookInfos, File file, File file2) {
            this.bookInfos = bookInfos;
            this.originalFile = file;
            this.targetFile = file2;
        }
    }

    public RenameFileManager(MnoActivity mnoActivity, BookInfosView bookInfosView, BookInfosPresenter bookInfosPresenter) {
        this.activity = mnoActivity;
        this.host = bookInfosView;
        this.renameState = bookInfosPresenter;
    }

    /**
     * Copies the book to the target path, passing CoverStore.instance along. dirty is set only
     * after copyTo returns, so an IOException leaves it unchanged; the exception is logged and
     * never reaches the caller.
     */
    public final void renameFile(RenameRequest renameRequest) {
        try {
            renameRequest.bookInfos.copyTo(renameRequest.targetFile.getAbsolutePath(), CoverStore.instance);
            this.renameState.dirty = true;
        } catch (IOException e) {
            Log.e("RenameFileManager", "Failed to move the file: " + e.getMessage(), e);
        }
    }

    /**
     * Uses the file's last-modified time; for a missing file File.lastModified returns 0, which
     * formats as the epoch.
     */
    public final String formatDate(File file) {
        return DateFormats.getInstance().getFormat(3, 3).format(new Date(file.lastModified()));
    }

    public final void confirmAndRename(RenameRequest renameRequest) {
        // An existing target leads to the dialog and an early return; only a free name is renamed
        // directly.
        if (renameRequest.targetFile.exists()) {
            String title = this.activity.getString(R.string.filename_conflict_title);
            String overwriteLabel = this.activity.getString(R.string.overwrite);
            AlertDialog.Builder builder = DialogHelper.createDialogBuilder(this.activity);
            View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_bookinfos_rename, null);
            TextView messageView = (TextView) view.findViewById(R.id.filename_conflict_message);
            TextView date1View = (TextView) view.findViewById(R.id.date1);
            TextView size1View = (TextView) view.findViewById(R.id.size1);
            TextView date2View = (TextView) view.findViewById(R.id.date2);
            TextView size2View = (TextView) view.findViewById(R.id.size2);
            messageView.setText(Html.fromHtml(this.activity.getString(R.string.filename_conflict_message_label, new Object[]{renameRequest.targetFile.getName()})));
            // The first pair shows the current file and the second the file that would be
            // overwritten, so the user can compare date and size.
            date1View.setText(formatDate(renameRequest.bookInfos.getFile()));
            size1View.setText(DialogHelper.formatFileSize(this.activity, Long.valueOf(renameRequest.bookInfos.getFile().length())));
            date2View.setText(formatDate(renameRequest.targetFile));
            size2View.setText(DialogHelper.formatFileSize(this.activity, Long.valueOf(renameRequest.targetFile.length())));
            builder.setTitle(title).setView(view).setNegativeButton(R.string.cancel_label, NoOpClickListener.INSTANCE).setPositiveButton(overwriteLabel, new OverwriteClickListener(this, renameRequest)).setNeutralButton(this.activity.getString(R.string.rename), new RenameClickListener(this, renameRequest));
            // Posting through runOnUiThread makes the dialog appear on the UI thread even when
            // this method runs on another thread.
            this.activity.runOnUiThread(() -> DialogHelper.showBuilder(this.activity, builder));
            return;
        }
        renameFile(renameRequest);
    }
}
