/*
 * Resume work for LibraryActivity, timed step by step with Logger2. It reapplies the cover-title
 * preference to the book adapter. If the application flagged a resync, it shows an updating dialog
 * and runs a MoveMetadataTask on the io scheduler, whose progress, error and completion reach the
 * main thread. It then runs and clears any pending action, and on the first resume while sFirstRun
 * is set it starts a synchronization.
 */
package app.geometry;

import app.download.BookSelectionDialog;
import app.download.DismissAndRunAction;
import app.download.DismissOnErrorAction;
import app.download.MoveMetadataTask;
import app.download.ProgressDialogConsumer;
import app.download.ShowUpdatingDialog;
import app.files.AppConfig;
import app.files.Logger2;
import app.library.LibraryDataManagerBase;
import app.library.adapters.BookAdapter;
import app.library.adapters.LibraryListAdapter;

import com.ixrovel.android.library.activities.LibraryActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class LibraryResumeRunnable implements Runnable {
    public final LibraryActivity activity;

    public LibraryResumeRunnable(LibraryActivity libraryActivity) {
        this.activity = libraryActivity;
    }

    @Override
    public final void run() {
        LibraryActivity libraryActivity = this.activity;
        Logger2 logger2 = new Logger2("LibraryActivity", "onResume");
        logger2.step("super.onResume");
        // Defaults to true when the preference was never stored.
        libraryActivity.showCovers = libraryActivity.getPreferences().getBoolean("showThumbnailTitle", true);
        logger2.step("updatePreferences");
        LibraryListAdapter libraryListAdapter = libraryActivity.adapter;
        // The adapter may still be null; only a non-null adapter is updated, and it is cast to
        // BookAdapter.
        if (libraryListAdapter != null) {
            BookAdapter bookAdapter = (BookAdapter) libraryListAdapter;
            bookAdapter.showCovers = libraryActivity.showCovers;
            bookAdapter.notifyDataSetChanged();
        }
        logger2.step("applyPreferences");
        logger2.step("refreshIfNeeded");
        logger2.step("bookCoverLoader.onResume");
        LibraryDataManagerBase libraryDataManagerBase = libraryActivity.application.delegate;
        if (libraryDataManagerBase.resyncRequired) {
            // The flag is cleared before the work starts, so a later resume during the move does
            // not start a second one.
            libraryDataManagerBase.resyncRequired = false;
            BookSelectionDialog bookSelectionDialog = new BookSelectionDialog(libraryActivity.loadItems(), () -> libraryActivity.notifyDataSetChanged());
            // scheduleDirect posts the dialog display to the main thread instead of showing it
            // inline.
            AndroidSchedulers.mainThread().scheduleDirect(new ShowUpdatingDialog(bookSelectionDialog, libraryActivity));
            MoveMetadataTask moveMetadataTask = new MoveMetadataTask(bookSelectionDialog);
            Observable observable = new ObservableCreate<>(moveMetadataTask);
            // compose applies the activity's lifecycle binding to the stream before scheduling and
            // subscription.
            observable = observable.compose(libraryActivity.bindToLifecycle());
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressDialogConsumer(bookSelectionDialog), new DismissOnErrorAction(bookSelectionDialog, libraryActivity), new DismissAndRunAction(bookSelectionDialog, libraryActivity));
        }
        logger2.step("moveMetadataIfNeeded");
        Runnable runnable = libraryActivity.pendingAction;
        int i = AppConfig.mode;
        // The pending action runs at most once: the field is cleared after the check whether or
        // not it held an action.
        if (runnable != null) {
            runnable.run();
        }
        libraryActivity.pendingAction = null;
        logger2.step("consumeDisplayRecentlyAddedCollectionRunnable");
        logger2.end();
        // sFirstRun is static, so synchronize runs on the first resume in the process, not once
        // per activity instance.
        if (LibraryActivity.sFirstRun) {
            libraryActivity.synchronize();
            LibraryActivity.sFirstRun = false;
        }
    }
}
