/*
 * Holds an activity together with the BookInfos it concerns; both fields are set once by the
 * constructor.
 */
package app.library.dialogs;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;

public class BookInfosContext {
    public final MnoActivity activity;
    public final BookInfos bookInfos;

    public BookInfosContext(MnoActivity mnoActivity, BookInfos bookInfos) {
        this.activity = mnoActivity;
        this.bookInfos = bookInfos;
    }
}
