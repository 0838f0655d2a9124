/*
 * Saves the reader's bookInfos through the progress tracker, cast to GenericDocumentService, so
 * the save can run as a posted Runnable.
 */
package app.reader.controller;

import app.cache.synchro.GenericDocumentService;

public class BookInfosSaveTask implements Runnable {
    public final BaseTtsPresenter presenter;

    public BookInfosSaveTask(BaseTtsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        ((GenericDocumentService) this.presenter.reader.services.getProgressTracker()).save(this.presenter.reader.bookInfos);
    }
}
