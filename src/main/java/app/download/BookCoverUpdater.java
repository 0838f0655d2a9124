package app.download;

import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.library.ui.adapters.BookViewHolder;

import io.reactivex.rxjava3.functions.Consumer;

public final class BookCoverUpdater implements Consumer {
    public final CoverLoader.LoadTask adapter;

    public final void accept(Object obj) {
        CoverLoader.LoadTask adapter = this.adapter;
        CoverLoader.HolderInfo holderInfo = (CoverLoader.HolderInfo) obj;
        BookViewHolder bookViewHolder = holderInfo.holder;
        if (bookViewHolder.book != holderInfo.infos) {
            adapter.holderTracker.touch(bookViewHolder);
        }
        adapter.bitmapLoader.bind(new SynchroStateSupplier(adapter, holderInfo), holderInfo.infos, bookViewHolder.cloudStatusView, bookViewHolder.viewType == ViewType.BIG_THUMBNAIL);
    }

    public BookCoverUpdater(CoverLoader.LoadTask adapter) {
        this.adapter = adapter;
    }
}
