/*
 * Handles the previous and next buttons of the search panel. Each button first commits the typed
 * query, and only if that succeeds passes it to the search presenter. Any other button id is only
 * logged as a warning.
 */
package app.reader.panels;

import android.util.Log;
import android.view.View;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.util.StringBuilders;

public final class SearchButtonClick implements View.OnClickListener {
    public final SearchPanel searchArea;

    public SearchButtonClick(SearchPanel searchArea) {
        this.searchArea = searchArea;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // The previous button reports the committed query through onSearchFinished.
        if (id == R.id.search_previous) {
            if (searchArea.commitSearch()) {
                // listener2 must be a SearchPanel2, or the cast below throws.
                SearchPanel.Listener listener = searchArea.listener2;
                String query = searchArea.query;
                ((SearchPanel2) listener).searchPresenter.onSearchFinished(query);
            }
        } else if (id == R.id.search_next) {
            // The next button starts a search with the committed query.
            if (searchArea.commitSearch()) {
                SearchPanel.Listener listener = searchArea.listener2;
                String query = searchArea.query;
                ((SearchPanel2) listener).searchPresenter.onSearchStarted(query);
            }
        } else {
            Log.w("SearchArea",
                    StringBuilders.of("Invalid button ").append(v.getId()).append(" in search area click").toString());
        }
    }
}
