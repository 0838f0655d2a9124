package app.reader.epub3.abr;

import app.reader.epub.ReadiumReaderView;

/**
 * Prepares the reader views again and hides the screenshot.
 */
public final class ResetPageTask implements Runnable {
    public final Epub3AbrPresenter owner;

    public ResetPageTask(Epub3AbrPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.prepareReaderViews();
        ((ReadiumReaderView) owner.readerHost).hideScreenshot();
    }
}
