/*
 * Resume task that logs the mustRefresh flag and lets the notebook decide whether to reload its
 * data.
 */
package app.geometry;

import android.util.Log;

import com.ixrovel.android.library.activities.NotebookActivity;

public final class NotebookRefreshOnResume implements Runnable {
    public final NotebookActivity activity;

    public NotebookRefreshOnResume(NotebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // mustRefresh is static, so every NotebookActivity instance shares the logged value.
        Log.w("NotebookActivity", "onResume, mustRefresh ? " + NotebookActivity.mustRefresh);
        activity.refreshDataIfNeeded();
    }
}
