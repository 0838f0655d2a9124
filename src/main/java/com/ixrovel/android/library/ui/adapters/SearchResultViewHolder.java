package com.ixrovel.android.library.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.geometry.SelectionCallbacks;
import app.library.adapters.SearchResultsAdapter;
import app.reader.controller.SearchHighlightTask2;

import butterknife.BindView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.hw.cookie.ebookreader.model.SearchResult;
import com.ixrovel.android.reader.presenters.SearchPresenter;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.widgets.CheckableLinearLayout;

/**
 * A result of the reader's text search: the passage with the searched word coloured, its page and, at the first
 * result of a section, the section's title under its parents' titles. A click goes to the result in the book.
 */
public class SearchResultViewHolder extends ViewHolder {
    public SearchResult searchResult;
    @BindView(R.id.book_annotation_item_view)
    @Nullable
    public CheckableLinearLayout backgroundView;
    @BindView(R.id.text)
    public TextView textView;
    @BindView(R.id.page_number)
    @Nullable
    public TextView pageNumber;
    /** Shown at the first result of a section. */
    @BindView(R.id.description_separator)
    @Nullable
    public View tocInfos;
    @BindView(R.id.subtitle_view)
    @Nullable
    public TextView parentTocView;
    @BindView(R.id.title_view)
    @Nullable
    public TextView currentTocView;

    public SearchResultViewHolder(SearchResultsAdapter adapter, SelectionCallbacks callbacks, View view, MultiSelector multiSelector) {
        super(adapter, callbacks, view, multiSelector);
    }

    @Override
    public void viewClicked(View view) {
        SearchResult result = this.searchResult;
        if (result != null) {
            SearchPresenter presenter = ((SearchResultsAdapter) this.adapter).presenter;
            presenter.reader.executeTask("SearchHighlightTask", new SearchHighlightTask2(presenter, result, presenter.searchRequest));
        }
    }
}
