/*
 * When the book search fails, passes the results collection as it stands to the controller. The
 * controller closes the scan dialog and shows either the partial list or the nothing-found toast.
 */
package app.book.importer;

import com.ixrovel.android.library.activities.MnoActivity;

import java.util.Collection;
import io.reactivex.rxjava3.functions.Consumer;

/** Shows what was found so far when the search fails. */
public final class SearchErrorConsumer implements Consumer {

    public final ScannedBooksController controller;
    public final MnoActivity activity;
    public final Collection searchResults;

    public SearchErrorConsumer(ScannedBooksController controller,
                               MnoActivity activity,
                               Collection searchResults) {
        this.controller = controller;
        this.activity = activity;
        this.searchResults = searchResults;
    }

    @Override
    public final void accept(Object obj) {
        ScannedBooksController controller = this.controller;
        MnoActivity activity = this.activity;
        Collection searchResults = this.searchResults;
        // The error object is ignored; only the books collected before the failure matter here.
        controller.showScannedFiles(activity, searchResults);
    }
}
