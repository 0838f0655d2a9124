/*
 * Feeds download progress events into the progress dialog that the note downloader shows on the
 * drawing activity. Byte counts become kilobytes. The kilobyte total is kept on the downloader, so
 * events whose size is still unknown reuse the last known value.
 */
package app.cloud.notes;

import app.eula.MathUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.notes.activities.DrawNoteActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class DownloadProgressListener implements Consumer {
    public final NoteFileDownloader downloader;
    public final DrawNoteActivity activity;

    public DownloadProgressListener(NoteFileDownloader sketchDownloader, DrawNoteActivity drawNoteActivity) {
        this.downloader = sketchDownloader;
        this.activity = drawNoteActivity;
    }

    @Override
    public final void accept(Object obj) {
        NoteFileDownloader downloader = this.downloader;
        NoteFileDownloader.DownloadProgress progress = (NoteFileDownloader.DownloadProgress) obj;
        // a current value of -1 means the total size is not known yet
        boolean waiting = progress.current == -1;
        if (!waiting) {
            // Integer division by 1024, so a total of 5,120 is stored as 5.
            downloader.progressTotal = progress.total / 1024;
        }

        MaterialDialog previous = downloader.progressDialog;
        // The helper may return a different dialog, so it is written back to the downloader and
        // later updates and dismissal reach the current instance.
        MaterialDialog dialog = downloader.progressDialog = MathUtils.EditText2.updateProgressDialog(this.activity, previous, previous.isIndeterminateProgress(), waiting, downloader.progressTotal);
        if (!waiting) {
            dialog.setMaxProgress(downloader.progressTotal);
            downloader.progressDialog.setProgress(progress.current / 1024);
        }
    }
}
