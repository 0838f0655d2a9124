/*
 * Fetches a note's files from the cloud and reports progress through an RxJava emitter.
 * downloadFile first asks the cloud service for a text answer, parses it as file info, and then
 * streams the file to disk through the HTTP client. Its DownloadCallback turns the client's
 * progress and error callbacks into emitter events. The notebook, its annotation, the store and
 * the account service are fixed at construction and shared with the listeners that start and
 * finish the download.
 */
package app.cloud.notes;

import app.annotation.service.AnnotationService;
import app.cloud.CloudClient;
import app.cloud.CloudServiceBase;
import app.cloud.TextCall;
import app.download.BackgroundTask;
import app.library.request.DeviceInfo;
import app.model2.AnnotationItem;
import app.sync.SynchroUrls;
import app.sync.file.CloudFileInfo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.synchro.model.CloudFileType;
import com.ixrovel.cloud.exceptions.CloudApiException;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.util.network.MnoHttpClient;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;

/**
 * Helper class to handle sketches and notes file download from cloud
 */
public class NoteFileDownloader extends BackgroundTask {

    public final AnnotationItem notebook;
    public final Annotation annotation;
    public final AnnotationService sketchStore;
    public final CloudServiceBase accountService;
    /**
     * Starts as null; DownloadFinishedListener dismisses it when the download ends.
     */
    public MaterialDialog progressDialog;
    public Integer progressTotal = 100;

    public NoteFileDownloader(AnnotationItem notebook, AnnotationService sketchStore, CloudServiceBase accountService) {
        this.notebook = notebook;
        this.sketchStore = sketchStore;
        this.accountService = accountService;
        this.annotation = notebook.annotation;
    }

    /**
     * Errors reach the emitter through tryOnError and end the call. Success is signalled only by
     * progress events, never by onComplete, so the caller decides when the stream completes. A
     * CloudApiException from the subscription lookup or the text call stops the method before any
     * HTTP request.
     */
    public final void downloadFile(CloudFileType fileType, File output, ObservableEmitter<DownloadProgress> callback) {
        MnoHttpClient client = MnoHttpClient.getInstance();
        SynchroUrls urlFactory = new SynchroUrls(DeviceInfo.getInstance());
        Integer accountUuid = notebook.annotation.uuid;
        String url = urlFactory.downloadUrl(accountUuid, 0, fileType);

        try {
            CloudServiceBase cloudService = accountService;
            EndUserSubscription svc = cloudService.getSubscription();
            CloudClient cloud = new CloudClient(svc.getAccountUuid(), cloudService);
            // The text returned by the cloud call replaces url and is what CloudFileInfo.parse
            // reads next, so from here on url no longer holds the request address.
            url = (String) cloud.executeWithRetry(new TextCall(cloud, url), 1);
            cloud.shutdown();
        } catch (CloudApiException e) {
            callback.tryOnError(e);
            return;
        }

        CloudFileInfo cloudFileInfo = CloudFileInfo.parse(url);

        // When no download is needed, the method returns without emitting any event.
        if (!cloudFileInfo.needsDownload(null)) {
            return;
        }

        DownloadCallback httpListener = new DownloadCallback(this, callback);
        MnoHttpClient.ClientRequest request = client.request(cloudFileInfo.url);
        // The path and listener must be set before downloadToFile, which writes to output and
        // reports through httpListener.
        request.filePath = output.getAbsolutePath();
        request.listener = httpListener;
        request.downloadToFile();
        // After downloadToFile returns, one more event is emitted. onProgress uses only its last
        // two arguments, so this sends DownloadProgress(-1, -1).
        httpListener.onProgress(100, -1, -1);
    }

    /**
     * Immutable pair of progress values sent to subscribers; toString gives, for example,
     * Progress{current=5, total=10}.
     */
    public static class DownloadProgress {

        public final int current;

        public final int total;

        public DownloadProgress(final int current, final int total) {
            super();
            this.current = current;
            this.total = total;
        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("Progress{");
            builder.append("current=").append(this.current);
            builder.append(", total=").append(this.total);
            builder.append('}');
            return builder.toString();
        }
    }

    /**
     * Adapts the HTTP client's listener to the emitter. Only progress and error callbacks produce
     * events; the others do nothing.
     */
    public final class DownloadCallback implements MnoHttpClient.DownloadListener2 {
        public final NoteFileDownloader owner;
        public final ObservableEmitter<DownloadProgress> callback;

        public DownloadCallback(NoteFileDownloader owner, ObservableEmitter callback) {
            this.owner = owner;
            this.callback = callback;
        }

        @Override
        public void onFileName(String fileName) {
        }

        @Override
        public void onProgress(int nbChunks, int chunkSize, int total) {
            // The nbChunks argument is dropped, and chunkSize becomes current.
            this.callback.onNext(new DownloadProgress(chunkSize, total));
        }

        @Override
        public void onStart() {
        }

        public void onDownloadComplete(String fileName) {
        }

        @Override
        public void onError(String error, String message, String errorCode) {
            // For example, error "E", message "M" and code "42" give "E: M (42)".
            this.callback.tryOnError(new Exception(error + ": " + message + " (" + errorCode + ")"));
        }

        @Override
        public boolean isCancelled() {
            return this.owner.isStarted();
        }
    }
}
