/*
 * Supplies the sync state cached for a holder's book by looking it up in the load task's state
 * cache with a key built from that book, so each get reflects what CloudStatusWorker has stored by
 * then.
 */
package app.download;

import com.hw.cookie.synchro.model.SynchroState;

import app.model.ValueSupplier;

public final class SynchroStateSupplier implements ValueSupplier<SynchroState> {
    public final BookCoverLoader.LoadTask loader;
    public final BookCoverLoader.HolderInfo holder;

    public SynchroStateSupplier(BookCoverLoader.LoadTask loadTask, BookCoverLoader.HolderInfo holderInfo) {
        this.loader = loadTask;
        this.holder = holderInfo;
    }

    @Override
    public final SynchroState get() {
        return (SynchroState) loader.stateCache.get(new BookCoverLoader.LoadKey(holder.infos));
    }
}
