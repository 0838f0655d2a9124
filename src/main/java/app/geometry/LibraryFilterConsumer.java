/*
 * Reacts to a completed deletion batch in the library activity by refreshing its filtered list and
 * leaving selection mode.
 */
package app.geometry;

import app.download.DeletionBatch;

import com.ixrovel.android.library.activities.FilteredActivity;
import com.ixrovel.android.library.activities.LibraryActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class LibraryFilterConsumer implements Consumer<DeletionBatch<com.hw.cookie.ebookreader.model.BookInfos>> {
    public final LibraryActivity activity;

    public LibraryFilterConsumer(LibraryActivity libraryActivity) {
        this.activity = libraryActivity;
    }

    @Override
    public final void accept(DeletionBatch deletionBatch) {
        FilteredActivity filteredActivity = this.activity;
        // The batch contents are not read; any emission triggers the same refresh.
        filteredActivity.applyFilterState(true);
        // Selection mode ends after the filter is reapplied.
        filteredActivity.selectionManager.exitSelectionMode();
    }
}
