/*
 * Scans the primary book directory and the root paths from FolderManagerActivity, reporting
 * results through a ScannedBooksController. importBooks posts a scan dialog to the main thread,
 * runs a BookSearchEmitter on an io thread, and delivers progress, errors and completion back on
 * the main thread, bound to the activity lifecycle. The books found collect in one concurrent set
 * ordered by TitleComparator, which is shared by the emitter, the error consumer and the
 * completion callback.
 */
package app.book.importer;

import app.bookinfos.util.BookInfosUtil;
import app.download.BookInfosLoader;
import app.explorer.filesystem.FileEntry;
import app.explorer.filesystem.LocalFile;
import app.prefs.SharedPrefsStoreFactory;
import app.sync.pref.SyncBooksSetting;

import com.ixrovel.android.library.activities.FolderManagerActivity;
import com.ixrovel.android.library.activities.MnoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FolderImporter implements ScanListener {
    public final MnoActivity activity;

    public final BookInfosLoader store;

    public final SyncBooksSetting repository;

    public final ImportListener listener;

    /**
     * Root paths from the most recent scanFolders call, replaced on each call.
     */
    public final List<String> folderPaths;

    public FolderImporter(MnoActivity activity, BookInfosLoader store, ImportListener listener) {
        this.activity = activity;
        this.store = store;
        repository = new SyncBooksSetting(new SharedPrefsStoreFactory(activity.application.getAppPreferences()), activity.application.getProgressTracker());
        this.listener = listener;
        folderPaths = new ArrayList<>();
    }

    public void importBooks(List<FileEntry> paths) {
        ScannedBooksController scannedController = new ScannedBooksController(store, this);
        // The emitter adds to this set on an io thread while main-thread consumers read it, hence
        // a concurrent set; books that TitleComparator rates equal are kept once.
        Collection scannedBooks = new ConcurrentSkipListSet<>(TitleComparator.INSTANCE);
        // Posted separately from the subscription, so the dialog is queued on the main thread
        // while the search starts on an io thread.
        AndroidSchedulers.mainThread().scheduleDirect(new ShowScanDialogRunnable(scannedController, activity));
        // Work runs on Schedulers.io, and results are observed on the main thread; on completion
        // the controller shows the collected set.
        new ObservableCreate<>(new BookSearchEmitter(scannedController, paths, scannedBooks))
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScanProgressConsumer(scannedController), new SearchErrorConsumer(scannedController, activity, scannedBooks), () -> scannedController.showScannedFiles(activity, scannedBooks));
    }

    public void scanFolders() {
        String[] rootPaths = FolderManagerActivity.getRootPaths(activity);
        // Cleared first so that repeated scans do not accumulate old paths.
        folderPaths.clear();
        folderPaths.addAll(Arrays.asList(rootPaths));

        ArrayList<FileEntry> rootFilesToScan = new ArrayList<>();
        // The primary directory is always scanned first, ahead of the root paths.
        rootFilesToScan.add(new LocalFile(new File(BookInfosUtil.primaryDir)));
        for (String path : folderPaths) {
            rootFilesToScan.add(new LocalFile(new File(path)));
        }
        importBooks(rootFilesToScan);
    }
}
