/*
 * Binds a book's cloud-status icon for a list row when a HolderInfo arrives. The HolderInfo pairs
 * a row holder with book info, and the row may first be handed to the cover loader's touch.
 */
package app.download;

import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.library.ui.adapters.BookViewHolder;

import io.reactivex.rxjava3.functions.Consumer;

public final class BookCoverUpdater implements Consumer {
    public final BookCoverLoader.LoadTask adapter;

    public final void accept(Object obj) {
        BookCoverLoader.LoadTask adapter = this.adapter;
        BookCoverLoader.HolderInfo holderInfo = (BookCoverLoader.HolderInfo) obj;
        BookViewHolder bookViewHolder = holderInfo.holder;
        // The check compares references, so a distinct info object for the same book still counts
        // as different and triggers touch.
        if (bookViewHolder.book != holderInfo.infos) {
            adapter.coverLoader.touch(bookViewHolder);
        }
        // The last argument is true only for big-thumbnail rows, and the supplier gets both the
        // task and the holder info.
        adapter.loader.bindIcon(new SynchroStateSupplier(adapter, holderInfo), holderInfo.infos, bookViewHolder.cloudStatusView, bookViewHolder.viewType == ViewType.BIG_THUMBNAIL);
    }

    public BookCoverUpdater(BookCoverLoader.LoadTask adapter) {
        this.adapter = adapter;
    }
}
