package app.sync;

import app.sync.counter.StoredFile;

import com.ixrovel.cloud.services.SyncNotification;

/**
 * Told by the synchronisation tasks of their progress; asked whether the synchronisation was cancelled.
 */
public interface SyncTaskCallback extends UploadProgress {

    void sendProgress(long progress, long max, boolean download);

    boolean isCancelled();

    void notifyFileSync(SyncNotification notification, StoredFile storedFile, String title);
}
