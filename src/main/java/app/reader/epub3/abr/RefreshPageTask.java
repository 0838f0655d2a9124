/*
 * Refreshes the presenter's views first, then hides the screenshot; the host must be a
 * ReadiumReaderView.
 */
package app.reader.epub3.abr;

import app.reader.epub.ReadiumReaderView;

/**
 * Refreshes the views and hides the screenshot.
 */
public final class RefreshPageTask implements Runnable {
    public final Epub3AbrPresenter owner;

    public RefreshPageTask(Epub3AbrPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshViews();
        ((ReadiumReaderView) owner.readerHost).hideScreenshot();
    }
}
