/*
 * Broadcast receiver that shows a failure dialog built from the intent's title, message and error
 * code. When a book id is present, it then tells the activity to update that book's sync status.
 */
package app.geometry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.eula.MathUtils;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class ErrorDialogReceiver extends BroadcastReceiver {

    /**
     * Fallback for a missing BOOK_ID extra; 0 means there is no book to update.
     */
    public static final int DEFAULT_BOOK_ID = 0;

    public final MnoActivity activity;

    public ErrorDialogReceiver(MnoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("FAILURE_TITLE");
        String msg = intent.getStringExtra("FAILURE_MESSAGE");
        String errCode = intent.getStringExtra("FAILURE_ERRCODE");
        // The message reads, for example, 'Timeout [ERR CODE: 42]'. The neutral close button uses
        // the shared dismiss listener.
        MathUtils.DialogHelper.createBuilder(activity).setTitle(title).setMessage(msg + " [ERR CODE: " + errCode + "]").setNeutralButton(R.string.close_label, DismissOnClickListener.instance).show();

        int bookId = intent.getIntExtra("BOOK_ID", DEFAULT_BOOK_ID);
        if (bookId != DEFAULT_BOOK_ID)
            activity.onSyncStatusChanged(bookId);
    }
}
