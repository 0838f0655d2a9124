/*
 * Rx consumer that forwards a shared-books result to the listener together with the manager that
 * produced it; any value that is not a SharedBooksResult makes the cast throw.
 */
package app.ui.rx;

import app.cloud.share.CloudShareService;
import app.cloud.share.SharedBooksResult;

import io.reactivex.rxjava3.functions.Consumer;

public final class SharedBooksConsumer implements Consumer {
    public final CloudShareService.SharedBooksListener listener;
    public final SharedBooksManager sharedBooks;

    @Override
    public final void accept(Object obj) {
        this.listener.onRefreshSharedBooks(this.sharedBooks, (SharedBooksResult) obj);
    }

    public SharedBooksConsumer(SharedBooksManager sharedBooksManager, CloudShareService.SharedBooksListener sharedBooksListener) {
        this.sharedBooks = sharedBooksManager;
        this.listener = sharedBooksListener;
    }
}
