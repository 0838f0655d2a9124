/*
 * Cancellation query; FileUploader casts instances to SyncListener to report progress.
 */
package app.sync;

public interface UploadProgress {
    boolean isCancelled();
}
