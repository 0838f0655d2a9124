/*
 * Close button handler for search results: it sets the search presenter's cancelled flag and turns
 * off the loading state of the results view.
 */
package app.reader.panels;

import android.view.View;

public final class SearchCloseClick implements View.OnClickListener {
    public final SearchResultsView owner;

    public SearchCloseClick(SearchResultsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.presenter.cancelled = true;
        owner.setLoading(false);
    }
}
