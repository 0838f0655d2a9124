/*
 * Holds the shared state of one book import, which the import callable, the runnables and the
 * consumers in this package read and write.
 */
package app.download.book;

import app.download.BackgroundTask;
import app.eula.MathUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.services.ImportFailedException;

import app.device.ids.DialogHost;

import app.files.Pair2;

import app.core.service.web.DownloadResult;

import java.io.File;
import io.reactivex.rxjava3.disposables.Disposable;

public class BookLoadTask extends BackgroundTask
{
    /**
     * Must be assigned before finishLoad or the cleanup runnable runs, since both call dispose()
     * on it without a null check.
     */
    public Disposable disposable;
    public MaterialDialog dialog;
    public DRMException drmError;
    public ImportFailedException importError;
    public DownloadBookTask owner;
    public final Pair2<File, DownloadResult> result;
    
    public BookLoadTask(final DownloadBookTask owner, final Pair2<File, DownloadResult> result) {
        this.owner = owner;
        this.result = result;
    }
    
    /**
     * Ends the load: it stops the subscription and closes the progress dialog, then passes the
     * result and any recorded errors to the owner. A cancelled task closes everything but reports
     * nothing.
     */
    public void finishLoad(final DialogHost dialogHost, final BookInfos bookInfos) {
        this.disposable.dispose();
        MathUtils.DialogHelper.dismissDialog(dialogHost, this.dialog);
        if (!this.isCancelled()) {
            // The dialog is passed along even though it has just been dismissed; bookInfos is null
            // on the error path.
            this.owner.onImportResult(dialogHost, this.drmError, this.dialog, bookInfos, this.result, this.importError);
        }
    }
}
