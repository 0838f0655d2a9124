package app.reader.callbacks;

import android.util.Log;
import android.widget.Toast;

import app.device.ids.BookOpener;
import app.library.request.OpenBookRequest;
import app.bookinfos.util.BookInfosUtil;

import com.google.common.collect.ImmutableMap;
import com.ixrovel.android.exceptions.BookInfosMissingInIntentException;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.reader.activities.OpenReaderActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * Task to open the book described by the activity's intent.
 */
public final class OpenBookTask implements Runnable {
    
    public final OpenReaderActivity activity;

    public OpenBookTask(OpenReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final OpenReaderActivity activity = this.activity;
        try {
            // BookOpenCommand.fromIntent runs while the request is built, so a missing book skips
            // openBook entirely and goes to the catch block.
            BookOpener.openBook(OpenBookRequest.createWithAction(
                    activity,
                    BookOpenCommand.fromIntent(activity.getIntent()).bookInfos,
                    MnoActivityType.Shortcut,
                    null,
                    () -> activity.finish(),
                    true
            ));
            // Zero enter and exit animations make the hand-off to the opened book appear without a
            // transition.
            activity.overridePendingTransition(0, 0);
        } catch (BookInfosMissingInIntentException biie) {
            Log.e("OpenReaderActivity", "Book not found for ID: " + activity.getIntent().getExtras(), biie);
            // toStringSafe turns the intent into text for the report metadata.
            BookInfosUtil.reportErrorWithMetadata(biie, ImmutableMap.of("intent", BookInfosUtil.toStringSafe(activity.getIntent())));
            Toast.makeText(activity, R.string.opening_book_error_message, Toast.LENGTH_LONG).show();
            // The activity also finishes on failure, so it never stays open without a book.
            activity.finish();
        }
    }
}
