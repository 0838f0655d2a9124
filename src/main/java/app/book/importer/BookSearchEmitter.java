package app.book.importer;

import app.explorer.filesystem.FileEntry;

import android.util.Log;

import java.util.Collection;
import java.util.List;

/**
 * Scans the given folders and collects the books found into the search results.
 */
public final class BookSearchEmitter implements f.b.a.b.g_2 {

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
    public final void a(f.b.a.b.f_2 sink) {
        ScannedBooksController controller = this.controller;
        Collection books = this.books;
        Collection searchResults = this.searchResults;
        ScanCallback callback = new ScanCallback(controller, sink);
        for (FileEntry entry : (Collection<FileEntry>) books) {
            try {
                if (!entry.isDirectory()) {
                    continue;
                }
                controller.importer.scanFolder(searchResults, entry, callback);
            } catch (Exception e) {
                Log.e("BookSearchTask", e.getMessage(), e);
            }
        }
        ((f.b.a.e.e.b.c_2.a_2) sink).b();
    }
}
