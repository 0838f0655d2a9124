/*
 * Holds one book with three mutable flags saying whether it is remote, local and selected; only
 * the book reference is fixed.
 */
package app.device.ids;

import com.hw.cookie.ebookreader.model.BookInfos;

public class BookState {
    public final BookInfos book;
    public boolean remote;
    public boolean local;
    public boolean selected;

    public BookState(final BookInfos book, final boolean remote, final boolean local, final boolean selected) {
        this.book = book;
        this.remote = remote;
        this.local = local;
        this.selected = selected;
    }
}
