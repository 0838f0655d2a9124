/*
 * Returns the reader view to its first page and, 100 ms later, posts an InvalidatePageTask for the
 * presenter, so the invalidation runs at least that long after the scroll request.
 */
package app.reader.epub;

import app.reader.epub3.abr.InvalidatePageTask;
import app.reader.pagination.ReadiumReaderPresenter;

public final class RenderResetTask implements Runnable {
    public final Epub3JavaBridge owner;

    public RenderResetTask(Epub3JavaBridge epub3JavaBridge) {
        this.owner = epub3JavaBridge;
    }

    @Override
    public final void run() {
        // readerHost is cast to ReadiumReaderView below, so it must be one or a ClassCastException
        // is thrown.
        ReadiumReaderPresenter presenter = this.owner.controller;
        ((ReadiumReaderView) presenter.readerHost).scrollToPage(0);
        InvalidatePageTask invalidateTask = new InvalidatePageTask(presenter);
        presenter.readerHost.postDelayed(invalidateTask, 100L);
    }
}
