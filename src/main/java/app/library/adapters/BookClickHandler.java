/*
 * Document click handler fixed to BookInfos items in BookViewHolder rows.
 */
package app.library.adapters;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.ui.adapters.BookViewHolder;

public class BookClickHandler extends DocumentClickHandler<BookInfos, BookViewHolder> {
    public BookClickHandler(LibraryListAdapter<BookInfos, BookViewHolder> bookItemAdapter, LibraryListAdapter.DocumentOpener<BookInfos> listener) {
        super(bookItemAdapter, listener);
    }
}
