/*
 * On resume of the reader activity, makes sure the book presenter's task runner is the thread
 * currently running reader tasks, then forwards the resume to the presenter's reader host. Nothing
 * happens when there is no presenter.
 */
package app.reader.callbacks;

import app.reader.ReaderThread;
import app.reader.controller.AbstractBookPresenter;
import app.ui.BookReaderState;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.reader.activities.ReaderActivity;

import org.apache.commons.lang3.StringUtils;

public final class ActivityResumeTask
    implements Runnable
{
    public final ReaderActivity activity;

    @Override
    public final void run() {
        final AbstractBookPresenter bookReaderPresenter = activity.readerPresenter;
        if (bookReaderPresenter != null) {
            final BookReaderState deviceHelper = BookariApplication.instance.bookReaderState;
            if (null != deviceHelper) {
                Thread taskRunner = bookReaderPresenter.taskRunner;
                // The app state's reader thread replaces the runner when it is missing or its name
                // differs from the current thread's name, e.g. a stale BookReaderThread-1 after
                // BookReaderThread-2 started.
                if (taskRunner == null || !StringUtils.equals(taskRunner.getName(), ReaderThread.currentThreadName())) {
                    bookReaderPresenter.taskRunner = deviceHelper.bookReaderThread;
                }
            }
            bookReaderPresenter.readerHost.onResume();
        }
    }

    public ActivityResumeTask(final ReaderActivity activity) {
        this.activity = activity;
    }
}
