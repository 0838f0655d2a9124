/*
 * A prioritised task that saves the current position, updates reading progress and syncs the book,
 * in that order. It does this only while the engine exists and is not closed, and otherwise does
 * nothing.
 */
package app.reader.controller;

import app.reader.open.PrioritizedTask;

import com.hw.cookie.ebookreader.engine.BookReader;

public class ReaderLifecycleTask extends PrioritizedTask {
    public final AbstractBookPresenter controller;

    public ReaderLifecycleTask(AbstractBookPresenter abstractBookPresenter) {
        this.controller = abstractBookPresenter;
    }

    @Override
    public void execute() {
        BookReader reader = this.controller.getBookReader();
        if (reader != null && !reader.isClosed()) {
            this.controller.saveCurrentPosition();
            this.controller.updateReadingProgress();
            this.controller.syncBook();
        }
    }
}
