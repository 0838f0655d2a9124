/*
 * Source of an RxJava Observable that runs the presenter's retry work when subscribed and ends the
 * stream with completion or error.
 */
package app.download;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class DownloadEmitter implements ObservableOnSubscribe {
    public final DatabaseOpenPresenter holder;

    @Override
    public final void subscribe(ObservableEmitter bookSink) {
        // The emitter is assigned to the presenter before retry() runs, so it is already in place
        // for the whole call.
        this.holder.statusText = bookSink;
        try {
            this.holder.retry();
            ((ObservableEmitter) bookSink).onComplete();
        } catch (Exception e) {
            Throwable th = e;
            ((ObservableEmitter) bookSink).onError(th);
        }
    }

    public DownloadEmitter(DatabaseOpenPresenter holder) {
        this.holder = holder;
    }
}
