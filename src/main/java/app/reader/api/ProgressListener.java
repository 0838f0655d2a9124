package app.reader.api;

import com.hw.cookie.drm.DrmFulfillmentProgress;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;

/**
 * Told by {@link com.ixrovel.api.ProgressBroadCastReceiver} of the progress of the reader API's downloads (the
 * "com.ixrovel.android.reader.api.*" broadcasts).
 */
public interface ProgressListener {

    void notifyError2(DRMErrorType error, String title, String message);

    void notifyProgress2(int currentProgress, int totalProgress, DrmFulfillmentProgress progress);

    void notifyFulfillmentStarting();

    void notifyCancelFinished();

    void notifyProcessStarted();

    void notifyProgressFinished();

    void notifyFinishedWithoutFile();

    void notifyProcessEnded();

    void notifyStarting(String fileUrl);

    void notifyBookError(String bookFilePath, String errorDRM, String errorMessage);

    void notifyFinished(String bookFilePath);
}
