/*
 * Updates reading progress only when the engine opened the book in COMPLETE mode. Any other open
 * mode makes the task do nothing.
 */
package app.reader.controller;

import com.hw.cookie.ebookreader.engine.BookReader;

public class ReaderCompletionTask implements Runnable {
    public final AbstractBookPresenter controller;

    public ReaderCompletionTask(AbstractBookPresenter abstractBookPresenter) {
        this.controller = abstractBookPresenter;
    }

    public void run() {
        if (this.controller.getBookReader().getOpenMode() == BookReader.OpenMode.COMPLETE) {
            this.controller.updateReadingProgress();
        }
    }
}
