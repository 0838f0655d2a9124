package app.reader.callbacks;

import app.reader.controller.AbstractBookPresenter;

import com.ixrovel.android.reader.activities.ReaderActivity;

/**
 * Notifies the reader host once the application is initialized.
 */
public final class ResumeReaderAction implements Runnable {

    public final ReaderActivity activity;

    public ResumeReaderAction(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final AbstractBookPresenter readerPresenter = activity.readerPresenter;
        // Skips the call when the activity has no book presenter, for example after the intent
        // failed to parse.
        if (readerPresenter != null) {
            readerPresenter.readerHost.onResume();
        }
    }
}
