/*
 * Runs the presenter's buy-full-version menu handling whenever it is run, so code that expects a
 * Runnable can trigger that menu action.
 */
package app.reader.callbacks;

import com.ixrovel.android.reader.activities.ReaderActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * Task to trigger the buy full version menu action.
 */
public final class BuyFullVersionAction implements Runnable {
    
    public final ReaderActivity activity;

    public BuyFullVersionAction(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ReaderActivity activity = this.activity;
        // Only the item id identifies the action; the second argument is null.
        activity.activityPresenter.onMenuItem(R.id.buy_full_version_item, null);
    }
}
