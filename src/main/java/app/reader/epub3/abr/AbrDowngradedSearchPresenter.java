/*
 * Adapts the downgraded search presenter to this reader. The constructor only passes the book
 * presenter up, and the search start and finish callbacks are empty, so neither event does any
 * extra work here.
 */
package app.reader.epub3.abr;

import app.reader.controller.AbstractBookPresenter;

import com.ixrovel.android.reader.presenters.DowngradedSearchPresenter;

public class AbrDowngradedSearchPresenter extends DowngradedSearchPresenter {
    public AbrDowngradedSearchPresenter(AbstractBookPresenter abstractBookPresenter) {
        super(abstractBookPresenter);
    }

    @Override // com.ixrovel.android.reader.presenters.DowngradedSearchPresenter
    public void onSearchStarted(String query) {
    }

    @Override // com.ixrovel.android.reader.presenters.DowngradedSearchPresenter
    public void onSearchFinished(String query) {
    }
}
