/*
 * Holds the books for a selection dialog and a callback to run when done; count is taken once at
 * construction, so later changes to the list don't update it.
 */
package app.download;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.ebookreader.model.BookInfos;

import java.util.List;

public class BookSelectionDialog extends BackgroundTask {
    public final Runnable onDone;
    public final List<BookInfos> books;
    public final int count;
    public MaterialDialog dialog;

    public BookSelectionDialog(List<BookInfos> books, Runnable onDone) {
        this.onDone = onDone;
        this.books = books;
        count = books.size();
    }

}
