/*
 * Holds the state that the cover-generation callbacks share: the books, a pending list, the
 * current progress dialog and a progress counter. createProgressDialog replaces the dialog: it
 * dismisses the old one, builds a progress dialog titled covers_generate, attaches a cancel
 * listener referencing this task and stores the result in dialog. The consumers in this package
 * read and swap dialog and progress, so MissingCoversCheck must create a dialog before any
 * progress arrives.
 */
package app.cover.tasks;

import app.eula.MathUtils;
import app.device.ids.DialogHost;
import app.download.BackgroundTask;
import app.annotation.service.BookInfosRepository;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BookCoverTask extends BackgroundTask {
    public final BookInfosRepository coverStore;
    public List<BookInfos> pendingBooks;
    public List<BookInfos> books;
    public MaterialDialog dialog;
    public AtomicInteger progress;

    public BookCoverTask(List<BookInfos> books, BookInfosRepository coverStore) {
        this.books = books;
        this.coverStore = coverStore;
        // Starts empty; its size later becomes the determinate dialog's maximum.
        pendingBooks = new ArrayList<>();
        progress = new AtomicInteger(0);
    }

    public final MaterialDialog createProgressDialog(DialogHost view, String label, boolean indeterminate) {
        MathUtils.DialogHelper.dismissDialog(view, dialog);
        Context context = view.getContext();
        MaterialDialog.Builder ded = MathUtils.DialogHelper.createProgressBuilder(context, context.getString(R.string.covers_generate), label, indeterminate, true);
        // The indeterminate phase cannot be cancelled by the user; the determinate phase can.
        ded.cancelable(!indeterminate);
        MaterialDialog newDialog = ded.build();
        newDialog.setOnCancelListener(new CoverDialogCancelListener(this));
        dialog = newDialog;
        return newDialog;
    }

    /**
     * Pairs a book with its position, which the progress consumer uses as the progress value.
     */
    public static class CoverResult {
        public final BookInfos book;
        public final int index;

        public CoverResult(int index, BookInfos book) {
            this.index = index;
            this.book = book;
        }
    }
}
