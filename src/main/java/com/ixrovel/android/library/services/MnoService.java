package com.ixrovel.android.library.services;

import android.os.Handler;
import android.os.Looper;

import com.ixrovel.android.library.BookariApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the application's services: gives them the application, a handler on the main thread
 * and a background executor.
 */
public abstract class MnoService extends RxService {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    public BookariApplication getBookariApplication() {
        return (BookariApplication) getApplication();
    }

    public BookariApplication getLibraryApplication() {
        return getBookariApplication();
    }

    /** Runs the action on the service's (main) thread. */
    public void runOnThread(Runnable action) {
        this.handler.post(action);
    }

    /** Runs the action on a background thread. */
    public void runInBackground(Runnable action) {
        this.backgroundExecutor.execute(action);
    }
}
