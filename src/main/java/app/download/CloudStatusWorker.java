/*
 * Background producer that drains the cover loader's queue of recent book view holders, newest
 * first, works out each book's sync state, caches it and emits the holder with its book. It runs
 * at the lowest thread priority, stops when the load task is cancelled or the queue is found empty
 * under the lock, clearing pending work in both cases, then completes the stream.
 */
package app.download;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.ui.adapters.BookViewHolder;

import app.cache.synchro.SynchroSource;
import app.files.Logger2;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class CloudStatusWorker implements ObservableOnSubscribe {
    public final BookCoverLoader.LoadTask loader;

    public CloudStatusWorker(BookCoverLoader.LoadTask loadTask) {
        this.loader = loadTask;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        BookCoverLoader.LoadTask loader = this.loader;
        // 1 is Thread.MIN_PRIORITY, so this work yields to the UI and other threads.
        Thread.currentThread().setPriority(1);
        while (true) {
            // Cancellation is checked before each item; pending work is cleared and the stream
            // still completes below.
            if (loader.isCancelled()) {
                loader.coverLoader.clearPending();
                break;
            }
            BookCoverLoader owner = loader.coverLoader;
            BookViewHolder holder;
            // recentHolders is only read under the loader's monitor; removeLast takes the most
            // recently added holder first.
            synchronized (owner) {
                if (owner.recentHolders.isEmpty()) {
                    holder = null;
                } else {
                    holder = owner.recentHolders.removeLast();
                }
            }
            if (holder != null) {
                BookInfos book = holder.getDocument();
                Logger2 timing = new Logger2("AsyncBookCloudStatusLoader",
                        "init[" + book.id + ", " + book.getDisplayTitle() + "]");
                BookCoverLoader current = loader.coverLoader;
                SynchroState state;
                // When needsUpdate is off, no sync lookup is made and the book is reported LOCAL.
                if (current.needsUpdate) {
                    state = ((SynchroSource) loader.loader.synchronizer).getSynchroState(book);
                } else {
                    state = SynchroState.LOCAL;
                }
                timing.addSplit("synchroState: " + state);
                // SynchroStateSupplier reads this entry back through an equal LoadKey.
                loader.stateCache.put(new BookCoverLoader.LoadKey(book), state);
                timing.addSplit("synchroStateMap.put");
                BookCoverLoader.HolderInfo holderInfo = new BookCoverLoader.HolderInfo(holder, book);
                ((ObservableEmitter) emitter).onNext(holderInfo);
                timing.addSplit("publishProgress");
                continue;
            }
            BookCoverLoader current = loader.coverLoader;
            boolean done;
            // Emptiness is rechecked under the lock before clearing pending work, so a holder
            // added since the last poll is picked up instead of being dropped.
            synchronized (current) {
                if (current.recentHolders.isEmpty()) {
                    current.clearPending();
                    done = true;
                } else {
                    done = false;
                }
            }
            if (done) {
                break;
            }
        }
        ((ObservableEmitter) emitter).onComplete();
    }
}
