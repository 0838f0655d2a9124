/*
 * Imports one batch of file entries inside a transaction and emits throttled progress to the
 * shared emitter. Dropbox entries are downloaded through DownloadBookTask. Local files become
 * BookInfos through the session's importer. Both kinds update the processedCount and
 * lastProgressTime fields of the session, which AddBooksEmitter resets. When the session's step
 * listener asks for it, the created books get the unset account marker and are queued for sync.
 */
package app.book.importer;

import app.cache.synchro.GenericDocumentService;
import app.query.CloudPrefsUpdater;
import app.download.BookInfosLoader;
import app.download.BookRequest;
import app.download.CreateBookInfosParams;
import app.download.ImportController;
import app.download.OptionalTarget;
import app.download.book.DownloadBookTask;
import app.explorer.filesystem.DropboxFile;
import app.explorer.filesystem.FileEntry;
import app.explorer.filesystem.LocalFile;
import app.library.request.DeviceInfo;
import app.sync.counter.UnsetMarker;

import android.util.Log;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.api.ProgressBroadCastReceiver;
import com.ixrovel.bookari.Mimetypes;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Consumer;

/** Adds one batch of books and reports the progress. */
public final class AddBooksTask implements CloudPrefsUpdater {

    public final ImportSession importSession;
    public final List books;
    public final ObservableEmitter emitter;
    public final MnoActivity activity;

    public AddBooksTask(ImportSession importSession,
                        List books,
                        ObservableEmitter emitter,
                        MnoActivity activity) {
        this.importSession = importSession;
        this.books = books;
        this.emitter = emitter;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        ImportSession importSession = this.importSession;
        List books = this.books;
        ObservableEmitter emitter = this.emitter;
        MnoActivity activity = this.activity;
        ArrayList list = new ArrayList<>();
        // Each entry must be either a DropboxFile or a LocalFile; any other FileEntry fails the
        // LocalFile cast below.
        for (FileEntry entry : (List<FileEntry>) books) {
            if (entry instanceof DropboxFile) {
                DropboxFile dropboxFile = (DropboxFile) entry;
                dropboxFile.path();
                // The listener is registered before the download starts, so broadcast progress for
                // this file reaches the same emitter and activity.
                ProgressBroadCastReceiver.setListener(importSession.new ImportSessionListener(emitter, activity));
                dropboxFile.cacheTemporaryLink();
                // cacheTemporaryLink must run first because the request is built from the
                // cachedLink it fills in.
                BookRequest request = BookRequest.fromUrl(dropboxFile.cachedLink, Mimetypes.fromFilename(dropboxFile.getName()).mimetype);
                request.filename = dropboxFile.getName();
                // Downloaded books are handled by DownloadBookTask with an empty consumer and
                // never join the list that may be marked for sync.
                new DownloadBookTask(BookariApplication.instance, request).importWithCallback(activity, (Consumer) Functions.emptyConsumer());
            } else {
                File file = ((LocalFile) entry).file;
                try {
                    Log.i("AddBooksTask", "add book: " + entry);
                    BookInfosLoader importer = importSession.importer;
                    boolean fastMode = importSession.fastMode;
                    // A failure while reading one file is only logged, so the batch carries on
                    // with the next entry.
                    list.add(importer.createBookInfosFromBook(new CreateBookInfosParams(file, DRM.UNKNOWN, importer.findFormat(file), null, null), true));
                } catch (Exception e) {
                    Log.e("AddBooksTask", e.getMessage(), e);
                }
            }
            // The count grows for every entry, including downloads and failed files, so progress
            // reflects entries visited, not books created.
            importSession.processedCount++;
            // Report the progress at most every 500 ms
            if (System.currentTimeMillis() - importSession.lastProgressTime > 500L) {
                // The downloaded portion is 0 here, so ImportProgressConsumer hides the secondary
                // progress views for these reports.
                ImportSession.ImportProgress progress = new ImportSession.ImportProgress(importSession.processedCount, importSession.totalBooks, 0);
                ((ObservableEmitter) emitter).onNext(progress);
                importSession.lastProgressTime = System.currentTimeMillis();
            }
            // The check comes after counting, so the current entry is included in the progress
            // before the loop stops.
            if (importSession.isStarted()) {
                break;
            }
        }
        OptionalTarget target = (OptionalTarget) importSession.stepListener;
        ImportController controller = target.controller;
        boolean generateCovers = target.generateCovers;
        // Only when generateCovers is set are the new books given the unset account marker and
        // handed to markPendingSync; otherwise the list is simply dropped.
        if (generateCovers) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ((BookInfos) iterator.next()).setAccountUuid(UnsetMarker.UNSET.value);
            }
            ((GenericDocumentService) controller.activity.application.getDocumentService()).markPendingSync(list); // the books to synchronise
        }
    }
}
