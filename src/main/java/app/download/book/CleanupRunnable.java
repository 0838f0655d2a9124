package app.download.book;

/**
 * Propagates cancellation: if the owning download or this load is cancelled, it cancels the load
 * and stops its subscription.
 */
public final class CleanupRunnable implements Runnable {
    public final BookLoadTask holder;

    @Override
    public final void run() {
        BookLoadTask bookLoadTask = this.holder;
        // A cancel on the owner alone is enough to stop the load.
        if (bookLoadTask.owner.isCancelled() || bookLoadTask.isCancelled()) {
            bookLoadTask.cancel();
            bookLoadTask.disposable.dispose();
        }
    }

    public CleanupRunnable(BookLoadTask holder) {
        this.holder = holder;
    }
}
