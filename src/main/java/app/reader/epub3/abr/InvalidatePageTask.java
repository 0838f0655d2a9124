/*
 * Removes the screenshot overlay, then forces the page view to redraw; the casts need the host to
 * be a ReadiumReaderView whose navigator is a ReadiumPageView.
 */
package app.reader.epub3.abr;

import app.reader.epub.ReadiumReaderView;

import com.ixrovel.android.reader.views.readium.ReadiumPageView;

/**
 * Hides the screenshot and invalidates the current page.
 */
public final class InvalidatePageTask implements Runnable {
    public final Epub3AbrPresenter owner;

    public InvalidatePageTask(Epub3AbrPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((ReadiumReaderView) owner.readerHost).hideScreenshot();
        ((ReadiumPageView) ((ReadiumReaderView) owner.readerHost).pageNavigator).invalidate();
    }
}
