/*
 * Checks that the target href resolves to a spine item and that a page view exists, and only then
 * posts a GotoLocationTask to the activity's UI thread; otherwise the request is dropped.
 */
package app.reader.epub3.abr;

import app.reader.chrome.ReaderChromeController;
import app.reader.epub.GotoLocationTask;
import app.reader.epub.ReadiumReaderView;

/**
 * Navigates to the given target on the UI thread when the reader accepts it.
 */
public final class NavigateTask implements Runnable {
    public final Epub3AbrPresenter owner;
    public final String target;

    public NavigateTask(Epub3AbrPresenter owner, String target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        ReadiumReaderView readerView = (ReadiumReaderView) owner.readerHost;
        // This check runs on whichever thread runs the task.
        if (readerView.bookReader.getSpineItemByHref(target) != null && readerView.pageView != null) {
            GotoLocationTask task = new GotoLocationTask(readerView, target);
            ((ReaderChromeController) readerView.host).activity.runOnUiThread(task);
        }
    }
}
