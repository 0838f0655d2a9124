package app.core.reader;

import app.reader.api.ProgressListener;

import com.hw.cookie.drm.DrmFulfillmentProgress;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;

/**
 * A {@link ProgressListener} told in the terms of a client app of the reader API: each notification is handed on to
 * the matching callback.
 */
public interface DownloadProgressListener extends ProgressListener {

    void onError(DRMErrorType drmErrorType, String shortErrorMessage, String message);

    void onFileReady(String filepath);

    void onDownloadFailed(String drm, String type, String errorMessage);

    void onShow();

    void onDownloadFinished();

    void onDownloadError();

    void onFulfillmentStarted();

    void onFulfillmentFinished();

    void onDownloading(String fileTitle);

    void onProgress(int progress, int total, DrmFulfillmentProgress drmProgress);

    void onCancelled();

    @Override
    default void notifyError2(DRMErrorType error, String title, String message) {
        onError(error, title, message);
    }

    @Override
    default void notifyProgress2(int currentProgress, int totalProgress, DrmFulfillmentProgress progress) {
        onProgress(currentProgress, totalProgress, progress);
    }

    @Override
    default void notifyFulfillmentStarting() {
        onFulfillmentStarted();
    }

    @Override
    default void notifyCancelFinished() {
        onCancelled();
    }

    @Override
    default void notifyProcessStarted() {
        onShow();
    }

    @Override
    default void notifyProgressFinished() {
        onFulfillmentFinished();
    }

    @Override
    default void notifyFinishedWithoutFile() {
        onDownloadError();
    }

    @Override
    default void notifyProcessEnded() {
        onDownloadFinished();
    }

    @Override
    default void notifyStarting(String fileUrl) {
        onDownloading(fileUrl);
    }

    @Override
    default void notifyBookError(String bookFilePath, String errorDRM, String errorMessage) {
        onDownloadFailed(errorDRM, bookFilePath, errorMessage);
    }

    @Override
    default void notifyFinished(String bookFilePath) {
        onFileReady(bookFilePath);
    }
}
