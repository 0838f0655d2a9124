/*
 * Shows one search result. It moves the reader to the result's start location and then settles the
 * current page, by inner page in paged layouts and from the async state otherwise. Next it shows
 * an underlined selection popup over the result in the search highlight color. If search criteria
 * were given, the search is then started again with them.
 */
package app.reader.controller;

import app.reader.selection.SearchCriteria;
import app.ui.AndroidUtils;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.cookie.ebookreader.model.SearchResult;
import com.ixrovel.android.reader.presenters.SearchPresenter;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class SearchHighlightTask2 implements Runnable
{

    public final SearchCriteria selection;

    public final SearchPresenter presenter;

    public final SearchResult result;

    public SearchHighlightTask2(SearchPresenter presenter, SearchResult result, SearchCriteria selection)
    {
        this.presenter = presenter;
        this.result = result;
        this.selection = selection;
    }

    @Override
    public void run()
    {
        presenter.reader.openExternalLink(result.startLocation, true);

        if (presenter.reader.isPagedLayout())
        {
            // pageNumber is one-based, while moveToInnerPage takes a zero-based index.
            presenter.reader.moveToInnerPage(result.pageNumber - 1);
        }
        else
        {
            presenter.reader.ensureCurrentPageFromAsync();
        }

        // Built from the result's range, text and page only to drive the popup.
        Highlight tmpHighlight = new Highlight(result.startLocation, result.endLocation, result.text, result.pageNumber);
        HighlightStyle style = tmpHighlight.style = HighlightStyle.STYLE_UNDERLINE;

        presenter.reader.getHighlightPresenter().showSelectionPopup(tmpHighlight, AndroidUtils.getColorRes(R.color
                .searchHighlightColor), style);

        // A null selection skips starting the search again.
        if (selection != null) presenter.startSearch(selection, true);

    }

}
