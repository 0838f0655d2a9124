/*
 * Starts an OPDS search when the user submits a query and ignores typing until then.
 */
package app.opds.listeners;

import app.ui.ViewUtils;

import android.view.View;

import com.lapism.searchview.SearchView;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;

public class SearchQueryListener implements SearchView.OnQueryTextListener {

	public final OpdsViewerActivity activity;
	public final View view;

	public SearchQueryListener(OpdsViewerActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}


	@Override
	public boolean onQueryTextSubmit(String query) {
		final OpdsViewerActivity activity = this.activity;
		// The holder carries the search link and the query to the loading dialog, the search task
		// and both result handlers.
		final EntryHolder holder = new EntryHolder(activity.searchLink, query);
		AndroidSchedulers.mainThread().scheduleDirect(new ShowLoadingDialogRunnable(holder, activity));

		// ObservableDefer calls OpdsSearchTask only on subscription, which runs on the io
		// scheduler. Results and errors come back on the main thread, and bindToLifecycle ends the
		// stream along with the activity.
		new ObservableDefer<>(new OpdsSearchTask(holder, activity))
				.compose(activity.bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SearchResultConsumer(holder, activity), new SearchErrorConsumer(holder, activity), Functions.EMPTY_ACTION);

		this.activity.searchViewBinder.setSearchVisible(false);
		ViewUtils.setVisible(view);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return true;
	}
}
