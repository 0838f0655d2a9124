/*
 * Service that starts book downloads. A START intent's parcelable array of DownloadBook entries is
 * copied into a list and handed to runOnThread as a StartDownloadRunnable. A CANCEL intent only
 * clears the running flag. Any other intent stops the service when NetworkUtils reports no mobile
 * connection.
 */
package com.ixrovel.android.library.services;

import app.download.ShowToastRunnable;
import app.download.StartDownloadRunnable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

import com.ixrovel.android.partners.DownloadBook;
import com.ixrovel.util.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import logging.core.AppLogger;

public class DownloadBooksServices extends MnoService {
    public static final int NONE = 0;

    public boolean running;

    /**
     * The toast text is resolved here, and the toast is posted through the handler, so callers on
     * a worker thread can use this method.
     */
    public void showToast(int stringId) {
        String msg = getString(stringId);
        handler.post(new ShowToastRunnable(this, msg));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.log.debug("onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // CANCEL is checked before the connectivity test, so a cancel still takes effect while
        // offline.
        if ("CANCEL".equals(intent.getAction())) {
            AppLogger.log.debug("CANCEL requested");
            running = false;
        } else {
            // When isMobileConnected returns false, the service stops itself and a START intent is
            // dropped without running.
            if (!NetworkUtils.instance.isMobileConnected()) {
                stopSelf();
                return Service.START_NOT_STICKY;
            }

            if ("START".equals(intent.getAction())) {
                Parcelable[] parcelables = intent.getParcelableArrayExtra("DOWNLOAD_URL_ARRAY");
                List<DownloadBook> downloadUrlList = new ArrayList<DownloadBook>();
                // Each parcelable is cast to DownloadBook, so any other type in the array throws
                // ClassCastException here.
                for (Parcelable parcelable : parcelables) {
                    downloadUrlList.add((DownloadBook) parcelable);
                }

                runOnThread(new StartDownloadRunnable(this, downloadUrlList));
            }
        }

        // With START_NOT_STICKY, the system does not restart the service after killing it unless
        // new intents are pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
