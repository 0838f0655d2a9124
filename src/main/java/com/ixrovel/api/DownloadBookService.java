/*
 * Takes download and cancel requests as intents and reports progress through broadcasts. For a
 * download request, books whose file already exists get STARTING and finished broadcasts at once
 * and are removed from the list. The remaining URLs go, as one iterator, to a DownloadNextRunnable
 * on a background thread. A cancel request stops the current task or its session and then stops
 * the service.
 */
package com.ixrovel.api;

import app.annotation.service.BookSynchro;
import app.download.BackgroundTask;
import app.evtatra.DrmErrorMessages;
import app.drm.DownloadNextRunnable;
import app.download.book.DownloadBookTask;

import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.AsyncTask;

import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.services.MnoService;

import java.util.ArrayList;
import java.util.Iterator;

import logging.core.AppLogger;

public class DownloadBookService extends MnoService {
    /**
     * Current download task, read only by the cancel branch.
     */
    public DownloadBookTask downloadTask;

    @Override
    public IBinder onBind(Intent intent) {
        // a started service: clients send it intents, none binds to it
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        if (intent == null) {
            // 1 is START_STICKY.
            return 1;
        }
        String action = intent.getAction();
        if ("DOWNLOAD_BOOK".equals(action)) {
            ArrayList<String> downloadList = intent.getStringArrayListExtra("DOWNLOAD_BOOKS_URLS");
            Iterator<String> it = null;
            if (downloadList != null) {
                it = downloadList.iterator();
                while (it.hasNext()) {
                    String url = it.next();
                    BookInfos bookInfos = ((BookSynchro) getBookariApplication().getProgressTracker()).findBookByDownloadUrl(url);
                    // A URL counts as already downloaded only if its book is known and its file is
                    // still on disk.
                    if (bookInfos != null && bookInfos.getFile().exists()) {
                        broadcastStarting(Uri.parse(url));
                        // Removes the URL from the list itself, so the later iterator skips it.
                        it.remove();
                        app.download2.DownloadBookTaskForApi.broadcastFinished(this, bookInfos, DrmErrorMessages.getGenericErrorMessage(getBookariApplication(), DRMErrorType.NONE), DrmErrorMessages.getErrorMessage(getBookariApplication(), DRMErrorType.NONE), DRMErrorType.NONE.errorId);
                    }
                }
                // New iterator over the URLs left after the loop, for the background runnable.
                it = downloadList.iterator();
            }
            broadcastAction("com.ixrovel.android.reader.api.PROCESS_STARTED");
            String folderPath = intent.getStringExtra("DOWNLOAD_BOOK_FOLDER");
            // With no URL list, neither a runnable nor PROCESS_ENDED is sent, only
            // PROCESS_STARTED.
            if (it != null) {
                if (it.hasNext()) {
                    runInBackground(new DownloadNextRunnable(this, folderPath, it));
                } else {
                    broadcastAction("com.ixrovel.android.reader.api.PROCESS_ENDED");
                }
            }
        } else if ("CANCEL_DOWNLOAD_BOOOK_ACTION".equals(action)) {
            AppLogger.Log2.debug("############ >>>>> SERVICE. it's a CANCEL ! task = " + this.downloadTask, new Object[0]);
            if (this.downloadTask != null) {
                // A started or finished task is stopped through its download session; one not yet
                // started is cancelled directly.
                if (this.downloadTask.isStarted() || this.downloadTask.status == AsyncTask.Status.FINISHED) {
                    BackgroundTask backgroundTask = this.downloadTask.downloadSession;
                    if (backgroundTask != null) {
                        backgroundTask.cancel();
                    }
                } else {
                    this.downloadTask.cancel();
                }
                // CANCEL_FINISHED is broadcast only when a task existed, but the service stops
                // either way.
                broadcastAction("com.ixrovel.android.reader.api.CANCEL_FINISHED");
            }
            stopSelf();
        }
        return 1;
    }

    public final void broadcastStarting(Uri uri) {
        AppLogger.Log2.debug("-- broadcasting STARTING, uri: " + uri, new Object[0]);
        Intent intent = new Intent();
        intent.setAction("com.ixrovel.android.reader.api.STARTING");
        // Only the last path segment of the URI goes into FILE_URI, not the whole URI.
        intent.putExtra("FILE_URI", uri.getLastPathSegment());
        sendBroadcast(intent);
    }

    public final void broadcastAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }
}
