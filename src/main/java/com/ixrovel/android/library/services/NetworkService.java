/*
 * Runs download actions for synchronised files. A START intent's StoredFileAction is queued in
 * pendingActions unless an equal one is already waiting, and a StartNetworkThreadAction is then
 * passed to runOnThread; CANCEL empties the queue. downloadStoredFile handles BOOK actions only:
 * URMS-protected books go through the DRM system, the others through FileDownloader with the
 * session. Both paths use a DownloadListener, which broadcasts kilobyte progress via sendProgress
 * and reports failures as DOWNLOAD_BOOK_FAILED.
 */
package com.ixrovel.android.library.services;

import app.cloud.CloudClient;
import app.eula.MathUtils;
import app.download.StartNetworkThreadAction;
import app.sync.FileDownloader;
import app.bookinfos.util.BookInfosUtil;
import app.cache.document.Document2;
import app.sync.counter.StoredFile;
import app.synchro.manager.StoredFileManager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.util.network.MnoHttpClient;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import logging.core.AppLogger;

public class NetworkService extends MnoService {

    /**
     * Written on the main thread by onStartCommand and read by work started through runOnThread;
     * LinkedBlockingQueue keeps add, clear and iteration safe across threads.
     */
    public final BlockingQueue<StoredFileAction> pendingActions = new LinkedBlockingQueue<StoredFileAction>();
    public CloudClient session;
    public FileDownloader downloader;
    public ExecutorService executor;
    public Thread thread;

    public static void sendProgress(Context context, StoredFileAction action, int percent, int downLoadedKiloBytes, int totalToDownloadKiloBytes) {
        // Skip the broadcast while the percent is unchanged and still in progress
        if (!MathUtils.DialogHelper.inRange(action.getPercent(), 0, 99) || action.getPercent() != percent) {
            // Example: a stored percent of 40 and a new 40 sends nothing, while 40 to 41 stores 41
            // and broadcasts once; a stored percent outside the inRange check always broadcasts.
            action.setPercent(percent);

            final Intent intent = new Intent("INTENT_STORED_FILE_PROGRESS_NOTIFY");
            intent.putExtra("STORED_FILE_PROGRESS", new StoredFileProgress(action, percent, downLoadedKiloBytes, totalToDownloadKiloBytes));
            context.sendBroadcast(intent);
        }
    }

    public final void downloadStoredFile(StoredFileAction action, Document2 document) {
        // Any type other than BOOK is ignored, with no broadcast and no error.
        if (action.getType() == CloudFileType.BOOK) {
            BookInfos infos = (BookInfos) document;


            BookariApplication.instance.getLibraryStore();
            // The DRM download runs only when the sync service says the book can be opened;
            // otherwise nothing is downloaded or reported.
            if (infos.isUrmsProtected()) {
                AppLogger.log.debug("in downloadStoredFile, book CCID: " + infos.drmContentId);
                if (getBookariApplication().getSyncService().canOpen(infos)) {
                    getBookariApplication().getDrmManager().systemFor(infos.getDrm()).downloadBook(infos, new DownloadListener(action, infos));
                }
            } else {
                // A book without uuid is only logged; no download starts and no failure broadcast
                // is sent.
                if (infos.uuid == null) {
                    AppLogger.log.warn("downloadSynchronizedBook: bookInfos is null or bookInfos.uuid is null: " + infos);
                } else {
                    try {
                        File file = infos.getFile();
                        // Reuses the stored-file record that matches type, document id and
                        // identifier. When none exists, one is saved from the book's file with a
                        // null mimetype before downloading.
                        StoredFile storedFile = getSyncManager().findByDocumentId(action.getType(), action.getDocumentId(), action.getIdentifier());
                        downloader.download(session, storedFile == null ? getSyncManager().saveFileWithMimetype(infos, action.getType(), file, null) : storedFile, new DownloadListener(action, infos));
                    } catch (Exception e) {
                        AppLogger.log.error(e, "downloadSynchronizedBook failed: " + e.getMessage());
                        BookInfosUtil.reportError(e);
                    }
                }
            }
        }
    }

    public final StoredFileManager getSyncManager() {
        return getBookariApplication().delegate.getSyncManager();
    }

    @Override
    public void onCreate() {
        AppLogger.log.debug("onCreate");
        super.onCreate();
        // Fixed pool of ten threads, created once per service instance.
        executor = Executors.newFixedThreadPool(10);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        AppLogger.log.debug("onStartCommand action: " + action);

        if ("CANCEL".equals(action)) {
            AppLogger.log.debug("CANCEL requested");
            pendingActions.clear();
        } else if ("START".equals(intent.getAction())) {
            boolean actionPending = false;
            final StoredFileAction actionToDo = intent.getParcelableExtra("STORED_FILE_ACTION");
            // Scans the whole queue with BookInfosUtil.equalsNullSafe; a match sets actionPending,
            // so the same action is neither queued twice nor given another network thread.
            for (StoredFileAction pendingAction : pendingActions) {
                if (BookInfosUtil.equalsNullSafe(pendingAction, actionToDo)) {
                    actionPending = true;
                }
            }

            if (!actionPending) {
                pendingActions.add(actionToDo);

                // A thread action is started only when something new was queued.
                runOnThread(new StartNetworkThreadAction(this));
            }
        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final void onIdle() {
    }

    /** Uploads are sent by the synchronisation (DocumentSyncHandler), not queued here: nothing to send. */
    public final void upload() {
        AppLogger.log.debug("upload: stored files are uploaded by the synchronisation");
    }


    /**
     * Bridges MnoHttpClient download callbacks to broadcasts for one action and book; it never
     * reports cancellation.
     */
    public class DownloadListener implements MnoHttpClient.DownloadListener2 {

        public final StoredFileAction action;
        public final BookInfos book;

        public DownloadListener(StoredFileAction action,
                                BookInfos book) {
            this.action = action;
            this.book = book;
        }

        @Override
        public void onProgress(int percent, int downloadedBytes, int totalToDownload) {
            // Integer division truncates to kilobytes, e.g. 1,536,000 bytes becomes 1500 and
            // anything under 1024 bytes becomes 0.
            sendProgress(NetworkService.this, action, percent, downloadedBytes / 1024, totalToDownload / 1024);
        }

        @Override
        public void onStart() {
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public void onErrorMessage(String message) {
        }

        @Override
        public void onFileName(String fileName) {
        }

        @Override
        public void onError(String title, String message, String errCode) {
            // Receivers get the book id and the title, message and error code passed by the
            // downloader.
            Intent intent = new Intent("DOWNLOAD_BOOK_FAILED");
            intent.putExtra("BOOK_ID", book.id);
            intent.putExtra("FAILURE_TITLE", title);
            intent.putExtra("FAILURE_MESSAGE", message);
            intent.putExtra("FAILURE_ERRCODE", errCode);
            sendBroadcast(intent);
        }
    }
}
