/*
 * Runs the presenter's table-of-contents menu handling whenever it is run, so code that expects a
 * Runnable can open the contents.
 */
package app.reader.callbacks;

import com.ixrovel.android.reader.activities.ReaderActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * Task to open the table of contents.
 */
public final class TableOfContentsAction implements Runnable {
    
    public final ReaderActivity activity;

    public TableOfContentsAction(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ReaderActivity activity = this.activity;
        // Only the item id identifies the action; the second argument is null.
        activity.activityPresenter.onMenuItem(R.id.table_of_contents_item, null);
    }
}
