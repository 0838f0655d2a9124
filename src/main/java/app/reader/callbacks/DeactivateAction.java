/*
 * Runs the presenter's deactivate menu handling whenever it is run, so code that expects a
 * Runnable can trigger that menu action.
 */
package app.reader.callbacks;

import com.ixrovel.android.reader.activities.ReaderActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * Task to trigger the deactivate menu action.
 */
public final class DeactivateAction implements Runnable {
    
    public final ReaderActivity activity;

    public DeactivateAction(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ReaderActivity activity = this.activity;
        // Only the item id identifies the action; the second argument is null.
        activity.activityPresenter.onMenuItem(R.id.deactivate_item, null);
    }
}
