/*
 * Fetches one cloud-stored file to local storage and then updates the local records that depend on
 * it. syncStoredFile decides from the file type, the offline flag and the document's synchro state
 * whether a fetch is wanted. If so, it calls download, which asks the cloud for a download
 * location, streams the file to the path the StoredFileManager resolves and, on success, calls
 * finishDownload. finishDownload refreshes book sizes, sweeps cover PNGs, re-renders sketch
 * thumbnails, marks linked documents SYNC and records the stored file as present. Progress and
 * cancellation reach the caller's SyncTaskCallback through the nested DownloadCallback adapter.
 */
package app.sync;


import android.util.Log;

import app.cloud.CloudClient;
import app.sync.file.CloudFileInfo;
import app.ui.listener.ViewListener;
import app.cover.CoverCache;
import app.cover.CoverStore;
import app.reader.services.ReaderServices;
import app.sync.handlers.HttpClientHolder;
import app.notes.export.NoteFileStore;
import app.bookinfos.util.BookInfosUtil;
import app.cache.document.Document2;
import app.annotation.service.AnnotationService;
import app.cache.synchro.GenericDocumentService;
import app.model2.AnnotationItem;
import app.sync.counter.StoredFile;
import app.sync.counter.SynchroEntity;
import app.synchro.manager.StoredFileManager;

import com.google.common.collect.ImmutableMap;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.notebook.model.ContentType;
import com.hw.cookie.synchro.model.CloudFileStatus;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.cloud.exceptions.CloudApiException;
import com.ixrovel.cloud.services.SyncNotification;
import com.ixrovel.util.network.MnoHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class FileDownloader extends HttpClientHolder {

    public final ReaderServices storage;

    public final SynchroUrls urls;

    /**
     * Used through its CoverCache type when copying book data, and cast to CoverStore in
     * finishDownload to find a book's cover folder.
     */
    public final CoverCache folders;

    /**
     * Set to true by finishDownload once it has swept a book's cover folder.
     */
    public boolean cleanedUp;

    /**
     * When true, syncStoredFile skips downloads for ordinals 0 and 1; annotation and other file
     * types ignore it.
     */
    public final boolean offline;

    public final AnnotationService annotationStore;

    /**
     * Cast to NoteFileStore in finishDownload to render sketch thumbnails, so it must be one for
     * sketch annotations.
     */
    public final ViewListener annotationTools;

    /**
     * Cast from the search engine; finds and merges BookInfos and tells whether a book is linked.
     */
    public final GenericDocumentService bookStore;

    /**
     * Resolves local paths and documents for a stored file, and records its final state through
     * finalizeStoredFile.
     */
    public final StoredFileManager cloudApi;

    /**
     * Adapts a SyncTaskCallback to the HTTP client's download listener: only progress and
     * cancellation are forwarded, and the other events are ignored.
     */
    public static class DownloadCallback implements MnoHttpClient.DownloadListener2 {

        public final SyncTaskCallback listener;

        /**
         * Private, so only FileDownloader can create instances; syncStoredFile does so for each
         * download.
         */
        private DownloadCallback(SyncTaskCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int docUuid, int progress, int max) {
            // Converts byte counts to units of 1024 with integer division before widening to long.
            // For example, progress 5000 of 20480 is reported as 4 of 20.
            this.listener.sendProgress((long) (progress / 1024), (long) (max / 1024), true);
        }

        @Override
        public boolean isCancelled() {
            // Lets the download client see that the surrounding sync task was cancelled.
            return this.listener.isCancelled();
        }

        public void onComplete(String fileName) {
        }

        @Override
        public void onFileName(String fileName) {
        }

        @Override
        public void onError(String msg, String mimeType, String url) {
        }
    }

    /**
     * Every service except urls and folders is pulled once from ReaderServices. The search engine
     * must be a GenericDocumentService or this cast throws ClassCastException, and the bookmark
     * store is cast the same way later, in finishDownload.
     */
    public FileDownloader(ReaderServices storage, SynchroUrls urls, CoverCache folders, ViewListener noteFileStore, boolean offline) {
        this.urls = urls;
        this.storage = storage;
        this.folders = folders;
        this.annotationTools = noteFileStore;
        this.offline = offline;
        this.bookStore = (GenericDocumentService) storage.getSearchEngine();
        this.annotationStore = storage.getBookmarkStore();
        this.cloudApi = storage.getSyncManager();
    }

    /**
     * Looks the book up by the stored file's documentUuid. Returns null when none is found and
     * throws ClassCastException if the document found is not a BookInfos.
     */
    public final BookInfos getBookInfos(StoredFile file) {
        Object bData = this.bookStore.findDocument(file.documentUuid);
        return bData != null ? (BookInfos) bData : null;
    }

    /**
     * Fetches one stored file to its local path. The listener gets the transfer's progress and, in
     * the book no-download case, an error.
     */
    public void download(CloudClient client, StoredFile file, MnoHttpClient.DownloadListener2 listener) {
        // Callers must have set BookInfosUtil.listener: this and each later requireNonNull throw
        // NullPointerException when it is null.
        Objects.requireNonNull(BookInfosUtil.listener);
        // A null path means there is nowhere to write, so nothing is fetched.
        File localFile = cloudApi.resolveFile(file);
        if (localFile == null) {
            return;
        }
        // A book whose resolved file is not writable is retargeted to the sync folder under the
        // same name. Its existing data is copied there and the record merged back into the store.
        // An IOException is only logged, and the download still goes to the new path.
        if (file.type == CloudFileType.BOOK && !localFile.canWrite()) {
            localFile = new File(this.storage.getPrinter().getSyncFolder(), localFile.getName());
            BookInfos bookInfos = getBookInfos(file);
            if (bookInfos != null) {
                try {
                    bookInfos.copyTo(localFile.getAbsolutePath(), this.folders);
                    this.bookStore.merge(bookInfos);
                } catch (IOException e) {
                    Log.e("FileDownloader", "" + e.getMessage(), e);
                }
            }
        }
        // Asks the cloud where to fetch the file. This call is outside the try block, so its
        // exceptions reach the caller unlogged.
        CloudFileInfo cloudFileInfo = CloudFileInfo.parse(client.get(this.urls.downloadUrl(file.documentUuid, file.getUuid(), file.type)));
        // Status NONE with an empty URL means the cloud has nothing to serve, so the method
        // returns without touching local state.
        if (cloudFileInfo.status == CloudFileStatus.NONE && StringUtils.isEmpty(cloudFileInfo.url)) {
            return;
        }
        Objects.requireNonNull(BookInfosUtil.listener);
        try {
            // Only book types have a local document whose MD5 is passed on; otherwise, or when
            // that document is not a BookInfos, localMd5 stays null.
            Document2 localDocument = file.type.isBookType() ? cloudApi.getDocument(file) : null;
            String localMd5 = localDocument instanceof BookInfos ? ((BookInfos) localDocument).getMd5() : null;
            // The fetch-or-not decision is left to CloudFileInfo, given the local MD5.
            if (cloudFileInfo.needsDownload(localMd5)) {
                Objects.requireNonNull(BookInfosUtil.listener);
                String url = cloudFileInfo.url;
                String filePath = localFile.getAbsolutePath();
                boolean success;
                MnoHttpClient httpClient = client.httpClient;
                // Without an HTTP client the transfer counts as failed, so finishDownload is
                // skipped.
                if (httpClient != null) {
                    MnoHttpClient.ClientRequest bookInfos2 = httpClient.request(url);
                    bookInfos2.filePath = filePath;
                    bookInfos2.listener = listener;
                    success = bookInfos2.downloadToFile().success;
                } else {
                    success = false;
                }
                Objects.requireNonNull(BookInfosUtil.listener);
                // Only a successful transfer leads to finishDownload marking the stored file
                // present.
                if (success) {
                    finishDownload(file);
                }
                return;
            }
            // Reached when no download is needed; non-book files stop here unchanged.
            if (file.type != CloudFileType.BOOK) {
                return;
            }
            // For a book, the local record is detached from the cloud: marked LOCAL, with uuid and
            // version cleared, then merged. The case is then reported with the cloud file info and
            // the book as metadata, and the listener gets the "no_url" error.
            BookInfos bookInfos3 = getBookInfos(file);
            if (bookInfos3 != null) {
                bookInfos3.syncState = SynchroState.LOCAL;
                bookInfos3.uuid = null;
                bookInfos3.version = null;
                this.bookStore.merge(bookInfos3);
            }
            ImmutableMap extras = ImmutableMap.builder().put("cloudFileUrl", BookInfosUtil.toStringSafe(cloudFileInfo)).put("bookInfos", BookInfosUtil.toStringSafe(bookInfos3)).build();
            BookInfosUtil.reportErrorWithMetadata(new Exception("downloadFile failed, cloudFileUrl: " + cloudFileInfo), extras);
            listener.onError(this.storage.getLocale(), this.storage.getCurrentBookPath(), "no_url");
        } catch (CloudApiException e2) {
            Log.e("FileDownloader", "" + e2.getMessage(), e2);
            throw e2;
        } catch (Exception e3) {
            Log.e("FileDownloader", "" + e3.getMessage(), e3);
        }
    }

    /**
     * Updates local records after a file has been written, then finalizes the stored file. The
     * switch is on the CloudFileType ordinal, so reordering that enum changes which branch runs.
     */
    public final void finishDownload(StoredFile file) {
        boolean synced;
        switch (file.type.ordinal()) {
            case 0:
                // Reads the size of the file on disk into both the book record and the stored-file
                // record, which holds it as an int.
                BookInfos bookInfos = getBookInfos(file);
                if (bookInfos != null) {
                    File doc = bookInfos.getFile();
                    bookInfos.fileSize = doc.length();
                    this.bookStore.merge(bookInfos);
                    file.fileSize = (int) doc.length();
                }
                // fall through: books also get their generated covers cleared
            case 1:
                // Deletes every .png in the book's cover folder except default.png. When listFiles
                // returns null, for example for a missing folder, nothing is deleted but cleanedUp
                // is still set.
                BookInfos coverBook = getBookInfos(file);
                if (coverBook != null) {
                    File[] files = ((CoverStore) this.folders).getBookCoverDir(coverBook).listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f != null) {
                                if (StringUtils.endsWith(f.getName(), ".png") && !"default.png".equals(f.getName())) {
                                    FileUtils.deleteQuietly(f);
                                }
                            }
                        }
                    }
                    this.cleanedUp = true;
                }
                break;
            case 3:
            case 5:
                // For ordinals 3 and 5, a sketch annotation has its note model loaded and a
                // thumbnail rendered from the model's page number, image and notes.
                Annotation annotation = (Annotation) ((GenericDocumentService) this.annotationStore).findDocument(file.documentUuid);
                if (annotation != null) {
                    if (annotation.getContentType() == ContentType.SKETCH) {
                        NoteFileStore noteFileStore = (NoteFileStore) this.annotationTools;
                        AnnotationItem noteModel = noteFileStore.loadNoteModel(annotation);
                        Objects.requireNonNull(noteFileStore);
                        if (noteModel.annotation.getContentType() == ContentType.SKETCH) {
                            noteFileStore.renderThumbnail(noteModel.getPageNumber(), noteModel.image, noteModel.getNotes());
                        }
                    }
                }
                break;
            default:
                break;
        }
        // A book or annotation that its store reports as linked becomes SYNC. Otherwise, and for
        // other document types, its synchro state is left as it was.
        Document2 document = cloudApi.getDocument(file);
        if (document != null) {
            if (document.getType() == DocumentType.BOOK) {
                synced = this.bookStore.isLinked((BookInfos) document);
            } else if (document.getType() == DocumentType.ANNOTATION) {
                synced = ((GenericDocumentService) this.annotationStore).isLinked((Annotation) document);
            } else {
                synced = false;
            }
            document.setSynchroState(synced ? SynchroState.SYNC : document.getSynchroState());
        }
        // Runs whatever the switch did, so every successful download ends recorded as PRESENT with
        // action NOP.
        file.status = CloudFileStatus.PRESENT;
        file.action = SynchroAction.NOP;
        cloudApi.finalizeStoredFile(file);
    }

    /**
     * Decides whether one stored file needs fetching, downloads it if so, then finalizes the
     * stored-file record. A cancelled task throws CancellationException before any work is done.
     */
    public final void syncStoredFile(CloudClient client, StoredFile storedFile, SyncTaskCallback listener) {
        if (listener.isCancelled()) {
            throw new CancellationException();
        }
        Objects.requireNonNull(BookInfosUtil.listener);
        boolean shouldDownload = false;
        // Both lookups fetch the same stored file's document: item supplies the title and id, and
        // metadataItem the state checks. A missing document leaves shouldDownload false.
        Document2 item = cloudApi.getDocument(storedFile);
        SynchroEntity metadataItem = cloudApi.getDocument(storedFile);
        if (metadataItem != null) {
            // By ordinal: 0 downloads unless offline or the document is REMOTE; 1 unless offline;
            // 3 and 5 only for sketch annotations that are not REMOTE; 4 never; any other type
            // unless REMOTE.
            switch (storedFile.type.ordinal()) {
                case 0:
                    if (!this.offline && metadataItem.getSynchroState() != SynchroState.REMOTE) {
                        shouldDownload = true;
                        break;
                    }
                    shouldDownload = false;
                    break;
                case 1:
                    if (!this.offline) {
                        shouldDownload = true;
                        break;
                    }
                    shouldDownload = false;
                    break;
                case 3:
                case 5:
                    if (((Annotation) metadataItem).getContentType() != ContentType.SKETCH || metadataItem.getSynchroState() == SynchroState.REMOTE) {
                        shouldDownload = false;
                        break;
                    }
                    shouldDownload = true;
                    break;
                case 4:
                    shouldDownload = false;
                    break;
                default:
                    if (metadataItem.getSynchroState() != SynchroState.REMOTE) {
                        shouldDownload = true;
                        break;
                    }
                    shouldDownload = false;
                    break;
            }
        }
        boolean isLatest = false;
        if (shouldDownload) {
            // A book counts as current when it exists on disk and its md5 is either null or equal
            // to getExpirationText(). For example, a file on disk with a null md5 is not fetched
            // again.
            if (storedFile.type == CloudFileType.BOOK) {
                BookInfos bookInfos = getBookInfos(storedFile);
                String md5 = bookInfos.md5;
                if (!bookInfos.existsOnDisk() || md5 != null && !md5.equals(bookInfos.getExpirationText())) {
                    isLatest = false;
                } else {
                    isLatest = true;
                }
            }
            // Before the transfer, the listener is told this file is downloading, and the
            // document's id is copied onto the stored file.
            if (!isLatest && item != null) {
                listener.notifyFileSync(SyncNotification.DOWNLOADING, storedFile, item.getDisplayTitle());
                storedFile.documentId = item.getId();
                download(client, storedFile, new DownloadCallback(listener));
            }
        }
        // Runs whether or not a download happened; after a successful one, finishDownload has
        // already finalized the record once. An exception rethrown by download skips this call.
        this.cloudApi.finalizeStoredFile(storedFile);
    }
}
