package app.download;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.ui.adapters.BookViewHolder;

import app.core.sync.CloudSyncService;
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
        Thread.currentThread().setPriority(1);
        while (true) {
            if (loader.isCancelled()) {
                loader.owner.finish();
                break;
            }
            BookCoverLoader owner = loader.owner;
            BookViewHolder holder;
            synchronized (owner) {
                if (owner.pendingHolders.isEmpty()) {
                    holder = null;
                } else {
                    holder = owner.pendingHolders.removeLast();
                }
            }
            if (holder != null) {
                BookInfos book = holder.book;
                Logger2 timing = new Logger2("AsyncBookCloudStatusLoader",
                        "init[" + book.id + ", " + book.getDisplayTitle() + "]");
                BookCoverLoader current = loader.owner;
                SynchroState state;
                if (current.cloudEnabled) {
                    state = ((CloudSyncService) current.application.getCloudSyncService()).stateResolver.getSynchroState(book);
                } else {
                    state = SynchroState.LOCAL;
                }
                timing.addSplit("synchroState: " + state);
                loader.states.put(new BookCoverLoader.BookKey(book), state);
                timing.addSplit("synchroStateMap.put");
                BookCoverLoader.HolderInfo holderInfo = new BookCoverLoader.HolderInfo(holder, book);
                ((ObservableEmitter) emitter).onNext(holderInfo);
                timing.addSplit("publishProgress");
                continue;
            }
            BookCoverLoader current = loader.owner;
            boolean done;
            synchronized (current) {
                if (current.pendingHolders.isEmpty()) {
                    current.finish();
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
