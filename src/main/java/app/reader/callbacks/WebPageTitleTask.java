/*
 * Consumes the readiness result. On true it shows the controller's first page and, when both the
 * action bar and the book infos exist, sets the book title on the bar. On false it finishes the
 * activity.
 */
package app.reader.callbacks;

import androidx.appcompat.app.ActionBar;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.reader.activities.WebPageActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class WebPageTitleTask
    implements Consumer
{
    public final WebPageActivity activity;

    @Override
    public final void accept(final Object obj) {
        Boolean ready = (Boolean) obj;
        if (ready.booleanValue()) {
            activity.webPageController.showFirstPage();
            ActionBar supportActionBar = activity.getSupportActionBar();
            // Without an action bar or book infos, the first page is still shown, only without a
            // title.
            if (supportActionBar != null) {
                BookInfos bookInfos = activity.webPageController.bookInfos;
                if (bookInfos != null) {
                    supportActionBar.setTitle(bookInfos.getTitle());
                }
            }
        } else {
            activity.finish();
        }
    }

    public WebPageTitleTask(final WebPageActivity activity) {
        this.activity = activity;
    }
}
