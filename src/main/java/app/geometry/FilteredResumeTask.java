/*
 * Runs a FilteredActivity's resume work in order. It refreshes the cover loader, runs the
 * activity's reload task on the UI thread, sets fast scrolling, syncs the sort checkbox, restores
 * display preferences, updates the cloud filter, shows the toolbar and hides the header ad. A
 * Logger2 records a mark after each stage and is stopped before the toolbar and ad steps.
 */
package app.geometry;

import app.ads.AdHelper;
import app.download.BookCoverLoader;
import app.files.Logger2;
import app.ui.ThemeManager;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.library.activities.FilteredActivity;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import android.view.View;

import java.util.Objects;

public final class FilteredResumeTask implements Runnable {
    public final FilteredActivity activity;

    public FilteredResumeTask(FilteredActivity filteredActivity) {
        this.activity = filteredActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FilteredActivity filteredActivity = this.activity;
        Objects.requireNonNull(filteredActivity);
        Logger2 logger2 = new Logger2("FilteredActivity", "onResume");
        BookCoverLoader bookCoverLoader = filteredActivity.pageNavigator;
        // pageNavigator, recyclerView and panelHeader may each be null here. Each is checked, and
        // its step is skipped when it is null.
        if (bookCoverLoader != null) {
            bookCoverLoader.refresh();
        }
        logger2.mark("super.onResume");
        // runOnUiThread runs the task at once if already on the UI thread and posts it otherwise.
        // When it is posted, the steps below can finish before the reload does.
        filteredActivity.runOnUiThread(filteredActivity.reloadTask);
        EmptyRecyclerView emptyRecyclerView = filteredActivity.recyclerView;
        if (emptyRecyclerView != null) {
            // E-ink mode turns the fast scroller off; any other mode turns it on.
            emptyRecyclerView.setFastScrollerEnabled(!ThemeManager.isEinkMode());
        }
        filteredActivity.syncSortOrderCheckBox();
        logger2.mark("updateSortOrder");
        filteredActivity.restorePreferences();
        logger2.mark("loadDisplayPreferences");
        filteredActivity.updateCloudFilter();
        logger2.mark("updateToolbar");
        logger2.stop();
        filteredActivity.setToolbarVisible(true);
        View view = filteredActivity.panelHeader;
        if (view != null) {
            AdHelper.hideAdView((AdView) view.findViewById(R.id.google_ads), true);
        }
    }
}
