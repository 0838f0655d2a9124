/*
 * Completion action for a note download: closes the downloader's progress dialog and hands the
 * downloaded notebook to the activity.
 */
package app.cloud.notes;

import app.eula.MathUtils;

import com.ixrovel.android.notes.activities.DrawNoteActivity;

import io.reactivex.rxjava3.functions.Action;

public final class FinishDownloadTask implements Action {
    public final NoteFileDownloader downloader;
    public final DrawNoteActivity activity;

    public FinishDownloadTask(NoteFileDownloader sketchDownloader, DrawNoteActivity drawNoteActivity) {
        this.downloader = sketchDownloader;
        this.activity = drawNoteActivity;
    }

    @Override
    public final void run() {
        // Skipped while the activity is finishing, so neither the dialog nor the callback touches
        // it.
        if (!this.activity.isFinishing()) {
            MathUtils.EditText2.dismissDialog(this.activity, this.downloader.progressDialog);
            this.activity.onDownloadFinished(this.downloader.notebook);
        }
    }
}
