/*
 * Sends a click on the book-infos button through the reader activity's presenter, with no view, so
 * the presenter reacts as if that button were tapped.
 */
package app.reader.callbacks;

import com.ixrovel.android.reader.activities.ReaderActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class ShowBookInfosTask
    implements Runnable
{

    public final ReaderActivity activity;

    @Override
    public final void run() {
        this.activity.activityPresenter.onClick(R.id.bookinfos_btn, null);
    }

    public ShowBookInfosTask(final ReaderActivity activity) {
        this.activity = activity;
    }
}
