/*
 * Logs new text and sets it on the task's progress dialog, wrapped as a Runnable so it can be
 * posted to the UI thread.
 */
package app.download.book;

import android.util.Log;

public final class MessageUpdateRunnable implements Runnable {
    public final DownloadTask task;
    public final CharSequence message;

    public MessageUpdateRunnable(DownloadTask downloadTask, CharSequence charSequence) {
        this.task = downloadTask;
        this.message = charSequence;
    }

    @Override
    public final void run() {
        Log.i("DownloadFileTask", "Set message to " + message);
        // The task's dialog must already be built, for example by ProgressDialogRunnable.
        task.dialog.setContent(message);
    }
}
