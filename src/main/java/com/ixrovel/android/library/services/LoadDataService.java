/*
 * IntentService that loads library data for a logged-in user and announces progress by broadcast.
 * A START intent builds a BookLoader with two LoadDataProgressListener instances, one for book
 * metadata and one for annotation metadata. The service stops itself after each handled intent,
 * whatever its outcome.
 */
package com.ixrovel.android.library.services;

import app.download.BookLoader;
import app.download.LoadDataProgressListener;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixrovel.android.library.BookariApplication;

import logging.core.AppLogger;

public class LoadDataService extends IntentService {

    public BookariApplication application;

    public LoadDataService() {
        super("LibraryDataService");
    }

    /**
     * Any receiver registered for INTENT_LOAD_NOTIFY gets the TYPE string and the FINISHED flag,
     * e.g. TYPE "BOOK_METADATA" with FINISHED true.
     */
    public static void sendLoadNotification(Context context, String broadcastType, boolean finished) {
        AppLogger.log.debug("broadcastType: " + broadcastType + ", finished: " + finished);
        final Intent intent = new Intent("com.ixrovel.android.library.services.INTENT_LOAD_NOTIFY");
        intent.putExtra("TYPE", broadcastType);
        intent.putExtra("FINISHED", finished);

        context.sendBroadcast(intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The system can redeliver a null intent, so the service stops rather than dereference it.
        if (intent == null) {
            stopSelf();
            return;
        }

        application = (BookariApplication) getApplication();
        if ("CANCEL".equals(intent.getAction())) {
            AppLogger.log.debug("CANCEL requested");
            stopSelf();
        } else if ("START".equals(intent.getAction())) {
            try {
                // When nobody is logged in nothing is loaded, but the finally block still stops
                // the service.
                if (application.isLoggedIn()) {
                    final BookLoader bookLoader = new BookLoader(application);
                    bookLoader.loadAllData(new LoadDataProgressListener<>(this, this, "BOOK_METADATA", "BOOK"), new LoadDataProgressListener<>(this, this, "ANNOTATION_METADATA", "ANNOTATION"));
                }
            } finally {
                // Runs even when loadAllData throws, so a failed load never leaves the service
                // running.
                stopSelf();
            }
        }
    }
}
