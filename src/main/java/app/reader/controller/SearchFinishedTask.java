/*
 * Ends a search run. It clears the presenter's searching flag, closes any progress dialog that was
 * opened, and then reports the outcome by status ordinal. Two locks are involved: the presenter
 * itself guards searching, and presenter.lock guards pendingTask and pending, which
 * ShowSearchDialogTask shares. Clearing pendingTask here makes a later ShowSearchDialogTask return
 * without opening its dialog.
 */
package app.reader.controller;

import app.eula.MathUtils.DialogHelper;
import app.geometry.DismissOnClickListener;
import app.reader.panels.SearchPanel2;
import app.ui.DialogBuilder;

import android.util.Log;

import com.ixrovel.android.reader.presenters.DowngradedSearchPresenter;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class SearchFinishedTask implements Runnable {
    public final DowngradedSearchPresenter presenter;
    public final DowngradedSearchPresenter.SearchReaderView.SearchStatus status;

    public SearchFinishedTask(DowngradedSearchPresenter downgradedSearchPresenter, DowngradedSearchPresenter.SearchReaderView.SearchStatus searchStatus) {
        this.presenter = downgradedSearchPresenter;
        this.status = searchStatus;
    }

    @Override
    public final void run() {
        DowngradedSearchPresenter presenter = this.presenter;
        DowngradedSearchPresenter.SearchReaderView.SearchStatus status = this.status;
        synchronized (presenter) {
            presenter.searching = false;
        }
        Object lock = presenter.lock;
        // The labeled block skips the dismissal when pending was false, meaning no dialog was
        // shown. The dismissal itself happens after the lock is released.
        dismiss: {
            synchronized (lock) {
                presenter.pendingTask = null;
                if (!presenter.pending) {
                    break dismiss;
                }
                presenter.pending = false;
            }
            SearchPanel2 panel = (SearchPanel2) presenter.view;
            DialogHelper.dismissDialog(panel.searchPresenter.reader.getActivity(), panel.dialog);
            panel.dialog = null;
        }
        SearchPanel2 panel = (SearchPanel2) presenter.view;
        // Ordinal 0 logs success, ordinal 1 shows a not-found alert that cannot be cancelled, and
        // ordinal 2 logs a cancellation. Other ordinals do nothing.
        int ordinal = status.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    Log.i("DowngradedSearchView", "Search canceled by user");
                }
            } else {
                DialogBuilder builder = DialogHelper.createAlertBuilder(panel.context);
                builder.setTitle(panel.context.getString(R.string.searching));
                builder.setMessage(R.string.not_found);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok_label, DismissOnClickListener.instance);
                DialogHelper.showDialog(panel.searchPresenter.reader.getActivity(), builder.create(), false);
            }
        } else {
            Log.i("DowngradedSearchView", "Search succeeded!!");
        }
    }
}
