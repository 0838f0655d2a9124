/*
 * Turns a position event into opening the adapter's item at that position through the
 * DocumentOpener.
 */
package app.library.adapters;

import app.cache.document.Document2;

import com.ixrovel.android.library.ui.adapters.ViewHolder;

public class DocumentClickHandler<T extends Document2, VH extends ViewHolder> implements PositionListener {
    public final LibraryListAdapter<T, VH> adapter;
    public final LibraryListAdapter.DocumentOpener<T> listener;

    public DocumentClickHandler(LibraryListAdapter<T, VH> libraryListAdapter, LibraryListAdapter.DocumentOpener<T> listener) {
        adapter = libraryListAdapter;
        this.listener = listener;
    }

    @Override
    public void onPositionChanged(int position) {
        // getItem returns null for an out-of-range position, so a stale position opens nothing.
        T item = adapter.getItem(position);
        if (item != null) {
            listener.openDocument(item);
        }
    }
}
