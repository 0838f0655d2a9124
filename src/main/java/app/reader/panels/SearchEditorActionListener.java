/*
 * Keyboard action handler for the search field. The search action commits the query and, if that
 * succeeds, starts a search. The search action is reported as handled even when committing fails;
 * every other action is left to default handling.
 */
package app.reader.panels;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchPanel searchArea;

    public SearchEditorActionListener(SearchPanel searchArea) {
        this.searchArea = searchArea;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.i("SearchArea", "Editor action: " + actionId);
        boolean handled;
        // 3 is the IME search action
        if (actionId == 3) {
            if (searchArea.commitSearch()) {
                SearchPanel.Listener listener = searchArea.listener2;
                String query = searchArea.query;
                ((SearchPanel2) listener).searchPresenter.onSearchStarted(query);
            }
            handled = true;
        } else {
            handled = false;
        }
        // Returning false lets the system apply its default behavior for other actions.
        return handled;
    }
}
