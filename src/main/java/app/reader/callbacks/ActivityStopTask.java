/*
 * Forwards the reader activity's stop event to the book presenter's reader host, and does nothing
 * when the activity has no presenter yet.
 */
package app.reader.callbacks;

import app.reader.controller.AbstractBookPresenter;

import com.ixrovel.android.reader.activities.ReaderActivity;

public final class ActivityStopTask
    implements Runnable
{
    public final ReaderActivity activity;

    @Override
    public final void run() {
        final AbstractBookPresenter bookReaderPresenter = activity.readerPresenter;
        if (null != bookReaderPresenter) {
            bookReaderPresenter.readerHost.onStop();
        }
    }

    public ActivityStopTask(final ReaderActivity activity) {
        this.activity = activity;
    }
}
