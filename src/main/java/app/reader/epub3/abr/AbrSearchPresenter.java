/*
 * Search presenter for this reader that runs no search of its own, since findResult returns null.
 * prepareSearch sets the inherited cancelled flag and clearResults clears it, so the flag stays
 * set between those two calls.
 */
package app.reader.epub3.abr;

import app.reader.controller.AbstractBookPresenter;
import app.reader.selection.SearchCriteria;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.SearchResult;
import com.ixrovel.android.reader.presenters.SearchPresenter;

import app.reader.readium.ReadiumBookReader;

public class AbrSearchPresenter extends SearchPresenter {
    public AbrSearchPresenter(AbstractBookPresenter abstractBookPresenter) {
        super(abstractBookPresenter);
    }

    @Override // com.ixrovel.android.reader.presenters.SearchPresenter
    public void prepareSearch() {
        if (!this.cancelled) {
            this.cancelled = true;
        }
    }

    @Override
    public BookReader getBookReader() {
        return (ReadiumBookReader) super.getBookReader();
    }

    @Override // com.ixrovel.android.reader.presenters.SearchPresenter
    public SearchResult findResult(SearchCriteria searchCriteria) {
        return null;
    }

    @Override // com.ixrovel.android.reader.presenters.SearchPresenter
    public void clearResults() {
        this.cancelled = false;
    }
}
