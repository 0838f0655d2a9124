/*
 * Starts a search when the search field is submitted with text that isn't blank. It clears the
 * result list, shows loading, stores the query on the adapter and asks the presenter to search.
 * Typing alone triggers nothing.
 */
package app.reader.panels;

import com.lapism.searchview.SearchView;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final SearchResultsView owner;

    public SearchQueryListener(SearchResultsView searchPanelView) {
        this.owner = searchPanelView;
    }

    @Override // com.lapism.searchview.SearchView.OnQueryTextListener
    public boolean onQueryTextChange(String str) {
        return false;
    }

    @Override // com.lapism.searchview.SearchView.OnQueryTextListener
    public boolean onQueryTextSubmit(String str) {
        String trim;
        trim = this.owner.searchView.r.getText().toString();
        // Blank input, such as three spaces, skips the search, but the keyboard is still hidden
        // below.
        if (trim != null && trim.trim().length() > 0) {
            this.owner.searchView.hideKeyboard();
            this.owner.adapter.items.clear();
            this.owner.adapter.notifyDataSetChanged();
            this.owner.setLoading(true);
            // The untrimmed text is stored, so leading or trailing spaces reach the search
            // criteria.
            this.owner.adapter.query = this.owner.searchView.r.getText().toString();
            this.owner.presenter.startSearch(new app.reader.selection.SearchCriteria(this.owner.adapter.query, null, null, false), true);
        }
        this.owner.searchView.hideKeyboard();
        // Returning true tells the search view that the submit was handled here.
        return true;
    }
}
