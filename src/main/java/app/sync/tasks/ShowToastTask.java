/*
 * Shows the message as a long toast in the listener's context; SyncListener posts this task to its
 * handler, so the toast runs on that handler's thread.
 */
package app.sync.tasks;

import android.widget.Toast;

public final class ShowToastTask implements Runnable {
    public final SyncListener listener;
    public final String message;

    public ShowToastTask(SyncListener syncListener, String str) {
        this.listener = syncListener;
        this.message = str;
    }

    @Override
    public final void run() {
        Toast.makeText(this.listener.context, this.message, 1).show();
    }
}
