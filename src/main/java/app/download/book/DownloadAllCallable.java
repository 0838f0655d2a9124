/*
 * Downloads each entry's URL, one after another, to a file path that the task builds. It then runs
 * the task's onDownloaded step for each downloaded entry, in the same order. Status text and
 * progress updates go to the main thread through scheduleDirect, while the work itself runs on
 * whichever thread calls the supplier. The task's completed counter is shared: it counts
 * downloads, is reset to zero, then counts installs, and the result reports that last count.
 */
package app.download.book;

import app.device.ids.DialogHost;
import app.model.UrlEntity;

import com.ixrovel.util.network.MnoHttpClient;
import java.util.Collections;

import android.content.Context;
import android.util.Log;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collection;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class DownloadAllCallable implements Supplier {
    public final DownloadTask task;
    public final ArrayList entries;
    public final DialogHost host;

    public DownloadAllCallable(DownloadTask downloadTask, ArrayList arrayList, DialogHost dialogHost) {
        this.task = downloadTask;
        this.entries = arrayList;
        this.host = dialogHost;
    }

    @Override
    public final Object get() {
        Context context = host.getContext();
        entries.size();
        for (UrlEntity entry : (Collection<UrlEntity>) entries) {
            String url = entry.getUrl();
            String path = task.buildFilePath(entry);
            entry.getName();
            try {
                String message = context.getString(R.string.downloading_please_wait, entry.getName());
                AndroidSchedulers.mainThread().scheduleDirect(new MessageUpdateRunnable(task, message));
                // The listener reports progress within the current file, and the result's success
                // flag decides whether the loop goes on.
                task.success = MnoHttpClient.getInstance().downloadToFile(url, path, new DownloadTask.ProgressListener(task), Collections.emptyMap()).success;
                // a failed download stops the remaining ones
                if (!task.success) {
                    break;
                }
                task.completed++;
                AndroidSchedulers.mainThread().scheduleDirect(new ProgressUpdateRunnable(task, 0));
                if (task.isCancelled()) {
                    break;
                }
            } catch (Exception e) {
                Log.e("DownloadFileTask", e.getMessage(), e);
                task.success = false;
                break;
            }
        }
        // The saved download count limits the install pass to the entries that were downloaded.
        // For example, with five entries where the third fails, downloaded is 2 and only the first
        // two entries are installed.
        int downloaded = task.completed;
        task.completed = 0;
        for (UrlEntity entry : (Collection<UrlEntity>) entries) {
            if (task.completed >= downloaded || task.isCancelled()) {
                break;
            }
            entry.getName();
            String message = context.getString(R.string.installing_please_wait, entry.getName());
            AndroidSchedulers.mainThread().scheduleDirect(new MessageUpdateRunnable(task, message));
            task.onDownloaded(entry);
            task.completed++;
            if (task.isCancelled()) {
                break;
            }
        }
        // Any entry skipped because of a failure or a cancel marks the whole run as failed.
        if (downloaded < entries.size()) {
            task.success = false;
        }
        return Observable.just(task.completed);
    }
}
