package app.reader.callbacks;

import app.reader.controller.AbstractBookPresenter;

import com.ixrovel.android.reader.activities.ReaderActivity;

/**
 * Forwards onStart to the reader host when a book presenter exists.
 */
public final class StartPlayerAction implements Runnable {
    
    public final ReaderActivity activity;

    public StartPlayerAction(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final AbstractBookPresenter readerPresenter = activity.readerPresenter;
        // Skips the call when the activity has no book presenter, for example after the intent
        // failed to parse.
        if (readerPresenter != null) {
            readerPresenter.readerHost.onStart();
        }
    }
}
