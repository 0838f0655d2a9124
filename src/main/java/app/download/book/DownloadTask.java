/*
 * Base class for tasks that download a set of resource archives and then process each file.
 * startDownload shows a progress dialog and runs the downloads off the main thread, then delivers
 * the outcome on the main thread. Subclasses supply onDownloaded and the success text; showResult
 * reads the success flag they set. ProgressListener connects download or unzip progress and
 * cancellation to this task.
 */
package app.download.book;

import app.download.BackgroundTask;
import app.eula.MathUtils;
import app.model.UrlEntity;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.util.network.MnoHttpClient;

import app.device.ids.DialogHost;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Collection;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class DownloadTask extends BackgroundTask
{
    // number of files to download
    public final int total;
    /**
     * completed, dialog and progress are read and written by the runnables and consumers that
     * startDownload wires up.
     */
    public int completed;
    public MaterialDialog dialog;
    public int progress;
    /**
     * Set by the subclass's onDownloaded and read by showResult to choose the message.
     */
    public boolean success;
    
    public DownloadTask(final int kind) {
        this.total = kind;
    }
    
    /**
     * Closes the progress dialog, then shows either the success or the error message. If the
     * activity is finishing, nothing is shown, but the dialog is still dismissed.
     */
    public final void showResult(final DialogHost dialogHost) {
        final Activity activity = dialogHost.getActivity();
        MathUtils.DialogHelper.dismissDialog(dialogHost, this.dialog);
        if (!activity.isFinishing()) {
            if (this.success) {
                MathUtils.DialogHelper.showMessage(dialogHost, activity.getString(R.string.successful_ressources_download), this.getSuccessMessage(activity), null);
            }
            else {
                MathUtils.DialogHelper.showMessage(dialogHost, activity.getString(R.string.downloading, new Object[] { "" }), activity.getString(R.string.downloading_error), null);
            }
        }
    }
    
    /**
     * Keeps everything from the last slash on, slash included, and appends it to the destination
     * folder. For example, a URL ending in /dicts/en.zip with folder D gives D/en.zip. A URL with
     * no slash makes substring(-1) throw.
     */
    public String buildFilePath(final UrlEntity urlEntity) {
        final int lastIndex = urlEntity.getUrl().lastIndexOf("/");
        final String substring = urlEntity.getUrl().substring(lastIndex);
        return this.getDestinationDir() + substring;
    }
    
    /**
     * Default location is the application's dictionary path; subclasses may override it.
     */
    public String getDestinationDir() {
        return BookariApplication.instance.component.getDictionaryPath();
    }
    
    public <T extends UrlEntity> void startDownload(final DialogHost dialogHost, final Collection<T> collection) {
        // The collection is copied first, so later changes to the caller's collection do not
        // affect the download.
        ArrayList<Object> list = new ArrayList<Object>(collection);
        // The progress dialog is scheduled on the main thread before the deferred work is
        // subscribed.
        AndroidSchedulers.mainThread().scheduleDirect(new ProgressDialogRunnable(this, dialogHost));
        // ObservableDefer calls DownloadAllCallable only at subscription, which happens on the io
        // scheduler; results and errors come back on the main thread after passing through the
        // host's transformer.
        new ObservableDefer<>(new DownloadAllCallable(this, list, dialogHost)).compose(dialogHost.getStore()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DownloadDoneConsumer(this, dialogHost), new DownloadErrorConsumer(this, dialogHost), Functions.EMPTY_ACTION);
    }
    
    public abstract String getSuccessMessage(final Context p0);
    
    public abstract void onDownloaded(final UrlEntity p0);
    
    /**
     * Listener that posts progress to the main thread and stops the transfer once the owning task
     * is cancelled.
     */
    public static class ProgressListener implements MnoHttpClient.DownloadListener2
    {
        public int lastProgress;
        public DownloadTask owner;
        
        public ProgressListener(final DownloadTask owner) {
            this.owner = owner;
        }
        
        @Override
        public void onProgress(final int n, final int n2, final int n3) {
            // Unchanged values are dropped. Negative values are recorded but never posted, so a
            // repeated negative value is ignored as well.
            if (this.lastProgress != n) {
                final DownloadTask owner = this.owner;
                if (n >= 0) {
                    AndroidSchedulers.mainThread().scheduleDirect(new ProgressUpdateRunnable(owner, n));
                }
                this.lastProgress = n;
            }
        }
        
        @Override
        public boolean isCancelled() {
            // Cancelling the task makes the client see a cancellation request.
            return this.owner.isCancelled();
        }
        
        @Override
        public void onFileName(final String s) {
        }
        
        @Override
        public void onStart() {
        }

        @Override
        public void onUrl(String s) {
        }
        
        @Override
        public void onError(final String s, final String s2, final String s3) {
        }
    }
}
