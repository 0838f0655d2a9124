/*
 * Runnable that tells a BookAdapter to refresh one book's row. It looks up the book's index when
 * it runs, so the index matches the list at that moment.
 */
package app.library.adapters;

import com.hw.cookie.ebookreader.model.BookInfos;

public final class ItemChangedNotifier implements Runnable {

    public final BookAdapter adapter;
    public final BookInfos book;


    public ItemChangedNotifier(BookAdapter bookAdapter, BookInfos bookInfos) {
        adapter = bookAdapter;
        book = bookInfos;
    }


    @Override
    public final void run() {
        BookAdapter bookAdapter = adapter;
        bookAdapter.notifyItemChanged(bookAdapter.indexOfItem(book));
    }
}
