/*
 * A SearchResult built with null and zero for every constructor argument.
 */
package app.model2;

import com.hw.cookie.ebookreader.model.SearchResult;

public class EmptySearchResult extends SearchResult {
    protected EmptySearchResult() {
        super(null, 0, null, null);
    }
}
