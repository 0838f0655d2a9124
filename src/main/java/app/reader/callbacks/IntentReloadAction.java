package app.reader.callbacks;

import android.content.Intent;

import com.ixrovel.android.exceptions.BookInfosMissingInIntentException;
import com.ixrovel.android.reader.activities.ReaderActivity;
import timber.log.Timber;

/**
 * Task to reload the reader with a new intent.
 */
public final class IntentReloadAction implements Runnable {
    
    public final ReaderActivity activity;
    public final Intent intent;

    public IntentReloadAction(ReaderActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The intent is replaced before parsing, so it stays replaced even when book infos are
        // missing and the reload is skipped with only a log entry.
        activity.setIntent(intent);

        try {
            activity.readerPresenter.readerHost.reload(BookOpenCommand.fromIntent(intent));
        } catch (BookInfosMissingInIntentException biie) {
            Timber.e(biie);
        }
    }
}
