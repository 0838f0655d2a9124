/*
 * Downloads contacts' annotations for each shared book and merges them locally. It reads the
 * shared-books result left in the metadata store. For each book with a bookId it sends every
 * sharing's user, revision and user-book id to the server, folds the returned chunks into one
 * SyncChunk held on the preferences, and runs a runner of merge, discussion, comment, cleanup and
 * expunge tasks. Each sharing's revision is then taken from the contact revisions map built by the
 * contacts update step and written to the book_sharing table.
 */
package app.cloud.share.task;

import app.cloud.CloudClient;
import app.cloud.ParamGetCall;
import app.cloud.share.BookSharing;
import app.cloud.share.BookSharingStatus;
import app.cloud.share.CloudShareService;
import app.cloud.share.SharedBook;
import app.cloud.share.SharedBooksResult;
import app.files.UrlBuilder;
import app.core.json.JsonArray;
import app.core.json.JsonObject;
import app.process.LoggingProcessListener;
import app.process.ProcessRunner;
import app.sync.SyncSetup;
import app.sync.SynchroUrls;
import app.sync.UploadProgress;
import app.sync.json.SyncHandlerImpl;
import app.synchro.SyncAnnotation;
import app.sync.session.SyncSession;
import app.sync.tasks2.BaseSyncTask;
import app.sync.task.ExpungeTask;
import app.sync.task.ProcessCommentTask;
import app.sync.task.ProcessDiscussionTask;
import app.sync.task2.SharedAnnotationsCleanup;
import app.sync.task2.SharedAnnotationsMerge;
import app.query.Database;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.cloud.services.SyncNotification;
import com.ixrovel.json.JSONException;
import com.ixrovel.sync.model.SyncChunk;

import android.util.Log;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import app.db.cursor.SqliteDatabase;
import java.util.Objects;

public class UpdateSharedBooksTask extends BaseSyncTask {
    /**
     * Built once in the constructor, so every book's runner shares the same session and annotation
     * setup.
     */
    public final AnnotationSyncContext annotationContext;
    public final SyncHandlerImpl bookRequests;
    public final CloudShareService shareService;

    public UpdateSharedBooksTask(SyncSession syncSession) {
        super(syncSession);
        this.shareService = syncSession.localStore;
        this.bookRequests = syncSession.bookRequests;
        this.annotationContext = new AnnotationSyncContext(syncSession, syncSession.annotationSyncSet);
    }

    @Override
    public void execute() throws Exception {
        SyncChunk syncChunk;
        SharedBooksResult sharedBooks = this.metadataStore.owner;
        // A null result means the download step failed; the failure is reported and no book is
        // processed.
        if (sharedBooks == null) {
            ((app.sync.tasks.SyncListener) this.listener).notify(SyncNotification.CONNECTION_FAILED);
            return;
        }
        ((app.sync.tasks.SyncListener) this.listener).notify(SyncNotification.UPDATING_SHARED_BOOKS);
        List unmodifiableList = Collections.unmodifiableList(sharedBooks.list);
        int i = 0;
        for (SharedBook sharedBook : (List<SharedBook>) unmodifiableList) {
            i++;
            // Fraction of books reached so far, counted before the bookId check: the second of
            // four books gives 2 / 4 = 0.5.
            float size = ((float) i) / ((float) unmodifiableList.size());
            UploadProgress uploadProgress = this.listener;
            // The progress notification is sent only when a listener is set.
            if (!(uploadProgress == null || sharedBook == null)) {
                ((app.sync.tasks.SyncListener) uploadProgress).sendNotification(SyncNotification.DOWNLOADING_SHARED_ANNOTATIONS_FROM, size, "", sharedBook.title);
            }
            // Books without a server id are skipped entirely, including the revision update below.
            if (sharedBook.bookId != null) {
                // Exposes the book being processed on the metadata store while its tasks run.
                this.metadataStore.group = sharedBook;
                CloudShareService service = this.shareService;
                Objects.requireNonNull(service);
                List<BookSharing> sharings = sharedBook.getEntries();
                ArrayList<BookSharingStatus> arrayList = new ArrayList<>();
                for (BookSharing bookSharing : sharings) {
                    arrayList.add(new BookSharingStatus(bookSharing));
                }
                SyncHandlerImpl syncHandlerImpl = this.bookRequests;
                CloudClient cloudClient = this.syncClient;
                int intValue = sharedBook.bookId.intValue();
                SynchroUrls synchroUrls = syncHandlerImpl.api;
                Objects.requireNonNull(synchroUrls);
                // The request goes to the cloud base URL plus the per-book path, with the book id
                // added as the bookId parameter.
                UrlBuilder urlBuilder = new UrlBuilder(SynchroUrls.cloudUrl);
                urlBuilder.appendPath("sync/share/getAnnotationsFromContactsForOneBook");
                urlBuilder.addParam("bookId", intValue);
                String url = SynchroUrls.toUrl(urlBuilder);
                HashMap hashMap = new HashMap<>();
                // The content parameter is a JSON array with one object per sharing, e.g.
                // [{"userId":5,"userRevision":12,"userBookId":9}]. An object whose put throws is
                // logged and still added, holding only the fields set before the error.
                JsonArray content = new JsonArray();
                for (BookSharingStatus bookSharingStatus : arrayList) {
                    JsonObject item = new JsonObject();
                    try {
                        item.put("userId", bookSharingStatus.userId);
                        item.put("userRevision", bookSharingStatus.userRevision);
                        item.put("userBookId", bookSharingStatus.userBookId);
                    } catch (JSONException ex) {
                        Log.e("JsonSyncChunkService", "" + ex.getMessage(), ex);
                    }
                    content.values.add(item);
                }
                hashMap.put("content", content.toString());
                String response = (String) cloudClient.executeWithRetry(new ParamGetCall(cloudClient, url, hashMap), 1);
                // A null response means nothing came back, so the shared SyncChunk.instance is
                // used instead.
                if (response == null) {
                    syncChunk = SyncChunk.instance;
                } else {
                    syncChunk = null;
                    try {
                        // Chunks are folded in order. The first parsed chunk becomes the result
                        // and each later one is merged into it, so three chunks give
                        // first.merge(second) followed by .merge(third).
                        JsonArray chunks = new JsonObject(response).getJSONArray("chunks");
                        for (int i2 = 0; i2 < chunks.length(); i2++) {
                            SyncChunk parseChunk = syncHandlerImpl.requester.fromJson(chunks.getObject(i2));
                            if (syncChunk == null) {
                                syncChunk = parseChunk;
                            } else {
                                syncChunk.merge(parseChunk);
                            }
                        }
                    } catch (Exception ex) {
                        // A failure stops the loop, but the chunks merged before it are kept.
                        Log.e("JsonSyncChunkService", "" + ex.getMessage(), ex);
                    }
                    // This covers an empty chunks array or a failure on the first chunk, so the
                    // stored chunk is never null.
                    if (syncChunk == null) {
                        syncChunk = SyncChunk.instance;
                    }
                }
                // Stored on the preferences before this book's runner starts; each book overwrites
                // the previous chunk.
                this.preferences.chunk = syncChunk;
                AnnotationSyncContext annotationSyncContext = this.annotationContext;
                SyncSession syncSession = annotationSyncContext.syncContext;

                // Tasks are added as merge, discussion processing, comment processing, cleanup,
                // then expunges for the discussion, annotation and book syncs, all over the same
                // annotation setup.
                ProcessRunner processRunner = new ProcessRunner("SharedAnnotationsProcess");
                processRunner.listeners.add(new LoggingProcessListener());
                processRunner.tasks.add(new SharedAnnotationsMerge(syncSession, annotationSyncContext.annotationMap));
                processRunner.tasks.add(new ProcessDiscussionTask<>(syncSession, annotationSyncContext.annotationMap));
                processRunner.tasks.add(new ProcessCommentTask<>(syncSession, annotationSyncContext.annotationMap));
                processRunner.tasks.add(new SharedAnnotationsCleanup(syncSession, annotationSyncContext.annotationMap));
                SyncSetup<Annotation, SyncAnnotation> syncSetup = annotationSyncContext.annotationMap;
                processRunner.tasks.add(new ExpungeTask<>(syncSession, syncSetup.discussionSync, syncSetup));
                SyncSetup<Annotation, SyncAnnotation> syncSetup2 = annotationSyncContext.annotationMap;
                processRunner.tasks.add(new ExpungeTask<>(syncSession, syncSetup2.annotationSync, syncSetup2));
                SyncSetup<Annotation, SyncAnnotation> syncSetup3 = annotationSyncContext.annotationMap;
                processRunner.tasks.add(new ExpungeTask<>(syncSession, syncSetup3.bookSync, syncSetup3));
                processRunner.run();
                // Store each contact's current revision on the book sharing
                SparseIntArray contactRevisions = this.metadataStore.counts;
                for (BookSharing bookSharing2 : sharedBook.getEntries()) {
                    int userId = bookSharing2.getOtherUuid().intValue();
                    // A contact missing from counts gets 0, the SparseIntArray default. With
                    // counts {5→12}, user 5 gets 12 and user 6 gets 0. The value is set on the
                    // sharing object and also persisted below.
                    int revision = bookSharing2.revision = contactRevisions.get(userId);
                    Database database = this.shareService.store.database;
                    // ?1 binds the revision and ?2 the sharing's localId.
                    Object[] args = {revision, bookSharing2.localId};
                    ((SqliteDatabase) database).execute("book_sharing", "UPDATE book_sharing SET revision = ?1 WHERE id = ?2", args);
                }
            }
        }
    }

    @Override
    public String getName() {
        return "UpdateSharedBooksTask";
    }
}
