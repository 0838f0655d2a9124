/*
 * Builds and shows the non-cancellable download dialog, titled with the annotation's title. It is
 * stored on the downloader, where the progress listener updates it and the finish task dismisses
 * it.
 */
package app.cloud.notes;

import app.eula.MathUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.notes.activities.DrawNoteActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class ShowDownloadDialogTask implements Runnable {
    public final NoteFileDownloader downloader;
    public final DrawNoteActivity activity;

    public ShowDownloadDialogTask(NoteFileDownloader sketchDownloader, DrawNoteActivity drawNoteActivity) {
        this.downloader = sketchDownloader;
        this.activity = drawNoteActivity;
    }

    @Override
    public final void run() {
        NoteFileDownloader downloader = this.downloader;
        DrawNoteActivity context = this.activity;
        // Nothing is shown if the activity is finishing.
        if (!context.isFinishing()) {
            String title = context.getString(R.string.downloading, downloader.annotation.getTitle());
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(title);
            // Back presses and outside taps cannot close it, so it stays until the finish task
            // dismisses it.
            builder.cancelable(false);
            builder.canceledOnTouchOutside(false);
            // Determinate bar with a maximum of 100 until the progress listener sets the kilobyte
            // maximum.
            builder.progress(false, 100);
            builder.progressIndeterminateStyle(true);
            MathUtils.EditText2.showDialog(context, downloader.progressDialog = builder.build(), false);
        }
    }
}
