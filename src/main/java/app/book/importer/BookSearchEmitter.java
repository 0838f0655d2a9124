/*
 * Walks a list of folder entries and asks the controller's importer to search each directory for
 * books, adding what it finds to the results collection. A single ScanCallback, built for this
 * subscription, carries progress and found-file events from the search to the sink. The sink is
 * completed once every entry has been handled.
 */
package app.book.importer;

import app.explorer.filesystem.FileEntry;

import android.util.Log;

import java.util.Collection;
import java.util.List;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Scans the given folders and collects the books found into the search results.
 */
public final class BookSearchEmitter implements ObservableOnSubscribe {

    public final ScannedBooksController controller;
    public final List books;
    public final Collection searchResults;

    public BookSearchEmitter(ScannedBooksController controller,
                             List books,
                             Collection searchResults) {
        this.controller = controller;
        this.books = books;
        this.searchResults = searchResults;
    }

    @Override
    public final void subscribe(ObservableEmitter sink) {
        ScannedBooksController controller = this.controller;
        Collection books = this.books;
        Collection searchResults = this.searchResults;
        ScanCallback callback = new ScanCallback(controller, sink);
        // Entries that are not directories are skipped. A failure in one folder is logged and the
        // loop moves on to the next.
        for (FileEntry entry : (Collection<FileEntry>) books) {
            try {
                if (!entry.isDirectory()) {
                    continue;
                }
                controller.importer.searchBooks(searchResults, entry, callback);
            } catch (Exception e) {
                Log.e("BookSearchTask", e.getMessage(), e);
            }
        }
        ((ObservableEmitter) sink).onComplete();
    }
}
