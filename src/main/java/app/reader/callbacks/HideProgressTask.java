/*
 * Sends a click on the progress item through the reader activity's presenter, with no view, so the
 * presenter handles it as if that item were tapped.
 */
package app.reader.callbacks;

import com.ixrovel.android.reader.activities.ReaderActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class HideProgressTask
    implements Runnable
{

    public final ReaderActivity activity;

    @Override
    public final void run() {
        activity.activityPresenter.onClick(R.id.progress_item, null);
    }

    public HideProgressTask(final ReaderActivity activity) {
        this.activity = activity;
    }
}
