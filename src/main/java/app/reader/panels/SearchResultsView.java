/*
 * Displays search progress and results for the reader and listens for page-ready callbacks. The
 * presenter drives it. clear switches to the loading state, and each showResult appends one result
 * to the adapter. showStatus ends loading, and for the not-found status it shows a non-cancelable
 * dialog with an OK button through the presenter's reader activity. When a page becomes ready, the
 * reader runs a SearchResultsTask with the adapter's items and a callback that notifies the
 * adapter of data changes.
 */
package app.reader.panels;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;

import app.reader.controller.SearchResultsTask;
import app.eula.MathUtils.DialogHelper;
import app.library.adapters.SearchResultsAdapter;
import app.reader.render.PageListener;
import app.ui.DialogBuilder;
import app.ui.ViewUtils;

import com.hw.cookie.ebookreader.model.SearchResult;
import com.lapism.searchview.SearchView;
import com.ixrovel.android.reader.presenters.SearchPresenter;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.page.model.PageModel;

public class SearchResultsView implements SearchPresenter.SearchReaderView, PageListener {
    public final View rootView;
    public final Context context;

    public ProgressBar progressBar;
    public Button searchButton;
    public SearchView searchView;
    public View contentView;
    public CompoundButton modeToggle;

    public SearchPresenter presenter;
    public SearchResultsAdapter adapter;

    public SearchResultsView(View rootView) {
        this.rootView = rootView;
        context = rootView.getContext();
    }

    public final View findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void showStatus(SearchStatus status) {
        setLoading(false);
        // the second status value means nothing was found
        if (status.ordinal() == 1) {
            DialogBuilder dialogBuilder = DialogHelper.createDialog(context);
            dialogBuilder.setTitle(context.getString(R.string.searching));
            dialogBuilder.setMessage(R.string.not_found);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton(R.string.ok_label, CancelDialogClick.INSTANCE);
            AlertDialog alertDialog = dialogBuilder.create();
            DialogHelper.showDialog(presenter.reader.getActivity(), alertDialog, false);
        }
    }

    @Override
    public void showResult(SearchResult searchResult) {
        adapter.addItem(searchResult);
    }

    @Override
    public void clear() {
        setLoading(true);
    }

    /**
     * One flag controls both the search button and the progress bar, so they are shown or hidden
     * together. clear passes true and showStatus passes false.
     */
    public final void setLoading(boolean loading) {
        ViewUtils.setVisibleOrGone(searchButton, loading);
        ViewUtils.setVisibleOrGone(progressBar, loading);
    }

    @Override
    public void onPageReady(PageModel pageModel) {
        // Skipped until an adapter has been assigned, because the task needs its item list and its
        // change notification.
        if (adapter != null) {
            presenter.reader.executeTask("RefreshSearchResultstask",
                    new SearchResultsTask(presenter, adapter.items, adapter::notifyDataSetChanged));
        }
    }

    @Override
    public void onRefreshed() {

    }
}
