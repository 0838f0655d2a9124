/*
 * Uploads a local file to a cloud URL with an HTTP PUT, then records the server's revision. The
 * file is streamed through a counting wrapper that reports progress. uploadFile builds the request
 * from a CloudFile (URL, MIME type, extra headers), runs it on the inherited client and throws
 * IOException on any non-200 status. onUploadFinished handles the server reply: it copies the
 * remote id and revision into the StoredFile, notifies the UploadListener, may delete the local
 * copy and broadcasts a sync notification. Both progress reporting and broadcasting cast the
 * UploadProgress argument to SyncListener.
 */
package app.sync;

import app.sync.tasks.SyncListener;
import app.cloud.CloudServiceBase;
import app.sync.file.CloudFile;
import app.sync.file.NameValuePair2;
import app.files.AndroidContext;
import app.util.threads.ThreadIdHolder;
import app.reader.services.ReaderServices;
import app.sync.handlers.HttpClientHolder;
import app.sync.json.RemoteSyncRequester;
import app.synchro.SyncFile;
import app.sync.response.SyncRevisionResponse;
import app.annotation.service.AnnotationService;
import app.annotation.service.BookSynchroListener;
import app.cache.document.Document2;
import app.sync.counter.StoredFile;
import app.synchro.manager.StoredFileManager;
import app.files.ErrorReporter;

import android.content.Intent;
import android.net.TrafficStats;
import android.util.Log;

import androidx.annotation.NonNull;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.cloud.services.SyncNotification;
import com.ixrovel.util.network.MnoHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.commons.io.FileUtils;

public class FileUploader extends HttpClientHolder {
    public final UploadListener listener;
    public final RemoteSyncRequester<SyncFile> syncRequester;
    public final SynchroUrls api;
    public final BookSynchroListener preferences;
    public final AnnotationService settings;
    public final AndroidContext resources;
    public final CloudServiceBase dataStore;
    public final StoredFileManager fileStore;

    /**
     * Revision from the latest successful onUploadFinished; stays 0 until then.
     */
    public int lastRevision;

    /**
     * Fills the store and service fields from ReaderServices getters, e.g. fileStore from
     * getSyncManager, dataStore from getPrinter and preferences from getSearchEngine.
     */
    public FileUploader(ReaderServices config, RemoteSyncRequester<SyncFile> requester, SynchroUrls api,
                        UploadListener listener) {
        this.syncRequester = requester;
        this.api = api;
        this.listener = listener;
        this.preferences = config.getSearchEngine();
        this.settings = config.getBookmarkStore();
        this.resources = config.getSettings();
        this.fileStore = config.getSyncManager();
        this.dataStore = config.getPrinter();
    }

    public interface UploadListener {
        /**
         * Called once a file has been uploaded successfully.
         */
        void onResult(SyncRevisionResponse response);
    }

    /**
     * Pass-through OutputStream that counts the bytes written and reports progress in KiB at most
     * once every 500 ms.
     */
    public class ProgressOutputStream extends OutputStream {

        public final UploadProgress progressCallback;
        public final long totalBytes;
        /**
         * Running byte count; volatile so reads from another thread see the latest value.
         */
        public volatile long bytesWritten = 0;
        public final OutputStream out;
        /**
         * Starts at 0, so the first write always reports, because the current time is far more
         * than 500 ms past it.
         */
        public long lastReportTime;

        public ProgressOutputStream(OutputStream out, UploadProgress progressCallback, long totalBytes) {
            this.out = out;
            this.progressCallback = progressCallback;
            this.totalBytes = totalBytes;
        }

        /**
         * Integer division gives whole KiB, e.g. 1,536,000 of 3,072,000 bytes reports 1500 of
         * 3000; the callback must be a SyncListener or the cast throws.
         */
        public final void reportProgress() {
            long time = System.currentTimeMillis();
            if (time - lastReportTime >= 500) {
                ((SyncListener) progressCallback).sendProgress(bytesWritten / 1024, totalBytes / 1024, false);
                lastReportTime = time;
            }
        }

        @Override
        public void close() throws IOException {
            // Closing this wrapper also closes the underlying connection stream.
            out.close();
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }

        @Override
        public void write(int oneByte) throws IOException {
            // Each write overload forwards first and counts only after the underlying write
            // returns, so a write that throws is not counted.
            out.write(oneByte);
            bytesWritten = bytesWritten + 1;
            reportProgress();
        }

        @Override
        public void write(@NonNull byte[] buffer) throws IOException {
            out.write(buffer);
            bytesWritten = bytesWritten + buffer.length;
            reportProgress();
        }

        @Override
        public void write(@NonNull byte[] buffer, int offset, int count) throws IOException {
            // Adds count rather than buffer.length, since only that slice of the buffer is
            // written.
            out.write(buffer, offset, count);
            bytesWritten = bytesWritten + count;
            reportProgress();
        }
    }

    /**
     * FileEntity that routes the file bytes through a ProgressOutputStream sized to the file
     * length.
     */
    public class UploadFileEntity extends FileEntity {
        public ProgressOutputStream progressStream;

        public final UploadProgress progressCallback;

        private UploadFileEntity(File file, String contentType, UploadProgress progressCallback) {
            super(file, contentType);
            this.progressCallback = progressCallback;
        }

        // Wraps the output stream to report upload progress
        @Override
        public void writeTo(OutputStream out) throws IOException {
            // A new wrapper is made on each writeTo call, so a repeated write restarts the count
            // at zero.
            progressStream = new ProgressOutputStream(out, progressCallback, file.length());
            super.writeTo(progressStream);
        }
    }

    /**
     * progress must be a SyncListener when the document ends in SYNC state, because it is cast to
     * reach the broadcast context.
     */
    public final void onUploadFinished(StoredFile storedFile, SyncRevisionResponse response, UploadProgress progress) {
        // On error this only logs the first error; the stored file is not finalized and the
        // listener is not called.
        if (response.hasErrors()) {
            Log.w("FileUploader", "Upload failed. Server responded \"" + response.firstError().getCloudApiError() + "\"");
        } else {
            ObjectRevision revision = response.revision;
            // The server-assigned remote id and revision go into the stored file before fileStore
            // finalizes it.
            storedFile.uuid = revision.remoteId;
            storedFile.versionable.number = revision.revision;
            fileStore.finalizeStoredFile(storedFile);

            // Set before the listener runs, so a listener reading lastRevision sees the new value.
            this.lastRevision = revision.revision;
            this.listener.onResult(response);

            Document2 document = fileStore.getDocument(storedFile);
            if (document != null) {

                // For file types 0, 3 and 5, the local copy is deleted once the document is remote.
                int ordinal = storedFile.type.ordinal();
                // deleteQuietly does not throw, so a missing file or a failed delete leaves the
                // upload counted as successful.
                if ((ordinal == 0 || ordinal == 3 || ordinal == 5) && document.getSynchroState() == SynchroState.REMOTE) {
                    String message = "Deleting uploaded file " + storedFile.type + " for " + document;
                    FileUtils.deleteQuietly(fileStore.resolveFile(storedFile));
                }

                // Only a document in SYNC state triggers the broadcast, which carries the
                // notification id, the document type id and the document id.
                if (document.getSynchroState() == SynchroState.SYNC) {
                    DocumentType type = document.getType();
                    int documentId = document.getId();
                    SyncListener syncListener = (SyncListener) progress;
                    Intent intent = new Intent("com.ixrovel.reader.android.INTENT_SYNC_NOTIFY");
                    intent.putExtra("SYNC_NOTIFY_TYPE", SyncNotification.SYNCHRONIZED_DOCUMENT.id);
                    intent.putExtra("SYNC_DOCUMENT_TYPE", type.id);
                    intent.putExtra("SYNC_DOCUMENT_ID", documentId);
                    syncListener.context.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Returns true on success and throws otherwise, so the result is never false.
     */
    public final boolean uploadFile(CloudFile cloudFile, File file, UploadProgress progress)
            throws URISyntaxException, IOException {
        long startUpload = System.currentTimeMillis();

        HttpPut put = new HttpPut(cloudFile.url.toURI());

        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        // The 3000 ms limit covers connection setup only; these params set no socket timeout.
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        put.setParams(httpParams);

        // The progress callback is handed to the entity, which wraps the connection stream only
        // when the client writes the body.
        AbstractHttpEntity entity = new UploadFileEntity(file, cloudFile.mimeType, progress);
        try {
            entity.setContentType(cloudFile.mimeType);
            put.setEntity(entity);

            // Headers from the CloudFile go first, then Content-Disposition with the plain file
            // name.
            for (NameValuePair2 nvp : cloudFile.pairs) {
                put.addHeader(nvp.name, nvp.value);
            }
            put.addHeader("Content-Disposition", "attachment; filename=" + file.getName());

            // Connects lazily; the inherited client is then reused for later uploads.
            if (client == null)
                connect();
            request = put;
            MnoHttpClient client = this.client;
            // Execute
            TrafficStats.setThreadStatsTag(ThreadIdHolder.getCurrentThreadId());
            HttpResponse response = client.client.execute(put);
            request = null;

            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 fails, including other 2xx codes such as 201 or 204.
            if (statusCode != HttpStatus.SC_OK) {
                throw new IOException("Failed to upload[statusCode: " + statusCode + "] " + cloudFile);
            }

            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                // Drains the response body so the connection can be released.
                httpEntity.consumeContent();
            }

            long endUpload = System.currentTimeMillis();
            long sizeKb = file.length() / 1024;

            return true;
        } catch (Exception ex) {
            // Every failure, including the status IOException above, is reported and then rethrown
            // unchanged.
            ErrorReporter.report(ex);
            throw ex;
        }
    }
}
