/*
 * Runs once to close the reader. When a presenter exists, it hands the current annotation to the
 * reader view's close. Unless the presenter is already closed or a reload is in progress, it then
 * marks the presenter closed, releases its renderer if initialized and lets its reader thread run
 * a lifecycle task as its final job. The activity is finished in every case. The constructor
 * registers the task as the view's close callback and as the presenter's close task.
 */
package app.reader.restart;

import app.reader.ReaderThread;
import app.reader.chrome.ReaderChromeBase;
import app.reader.chrome.ReaderChromeContract;
import app.reader.chrome.ReaderChromeController;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.ReaderLifecycleTask;
import app.reader.panels.ReaderActivityInterface;

import java.util.Objects;

/**
 * Closes the book, then finishes the reader activity.
 */
public class CloseTask
    implements Runnable
{
    public final ReaderChromeContract activity;

    /**
     * Set on the first run; later runs do nothing.
     */
    public boolean done;

    public final AbstractBookPresenter presenter;

    public final ReaderActivityInterface readerView;

    @Override
    public void run() {
        if (!done) {
            done = true;
            if (presenter != null) {
                readerView.closeBook(presenter.getCurrentAnnotation());
                AbstractBookPresenter bookPresenter = this.presenter;
                // While ReaderRestarter.reloading is set by ReloadTask, the renderer and reader
                // thread are left running.
                if (!bookPresenter.closed && !ReaderRestarter.reloading) {
                    bookPresenter.closed = true;
                    if (bookPresenter.initialized) {
                        bookPresenter.renderer.release();
                    }
                    ReaderThread taskRunner = bookPresenter.taskRunner;
                    if (taskRunner != null) {
                        // Blocks up to 4.9 s until the thread has run the lifecycle task and
                        // stopped, before the activity finishes.
                        taskRunner.finishAndWait(new ReaderLifecycleTask(bookPresenter));
                    }
                }
                ((ReaderChromeController) activity).activity.finish();
            } else {
                ((ReaderChromeController) activity).activity.finish();
            }
        }
    }

    public CloseTask(final ReaderChromeContract activity, final AbstractBookPresenter presenter, final ReaderActivityInterface view) {
        Objects.requireNonNull(view, "readerView MUST NOT be null");

        this.activity = activity;
        this.presenter = presenter;
        this.readerView = view;

        view.setCloseCallback(this);

        if (presenter != null) {
            presenter.closeTask = this;
        }
    }
}
