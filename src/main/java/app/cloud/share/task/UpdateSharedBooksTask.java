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
import java.util.Objects;

public class UpdateSharedBooksTask extends BaseSyncTask {
    public final AnnotationSyncContext annotationContext;
    public final SyncHandlerImpl bookRequests;
    public final CloudShareService shareService;

    public UpdateSharedBooksTask(SyncSession syncSession) {
        super(syncSession);
        this.shareService = syncSession.shareService;
        this.bookRequests = syncSession.syncHandler;
        this.annotationContext = new AnnotationSyncContext(syncSession, syncSession.annotationSyncSetup);
    }

    @Override
    public void execute() throws Exception {
        SyncChunk syncChunk;
        SharedBooksResult sharedBooks = this.metadataStore.sharedBooks;
        if (sharedBooks == null) {
            this.listener.onNotification(SyncNotification.CONNECTION_FAILED);
            return;
        }
        this.listener.onNotification(SyncNotification.UPDATING_SHARED_BOOKS);
        List unmodifiableList = Collections.unmodifiableList(sharedBooks.books);
        int i = 0;
        for (SharedBook sharedBook : (List<SharedBook>) unmodifiableList) {
            i++;
            float size = ((float) i) / ((float) unmodifiableList.size());
            UploadProgress uploadProgress = this.listener;
            if (!(uploadProgress == null || sharedBook == null)) {
                uploadProgress.onProgress(SyncNotification.DOWNLOADING_SHARED_ANNOTATIONS_FROM, size, "", sharedBook.name);
            }
            if (sharedBook.bookId != null) {
                this.metadataStore.currentSharedBook = sharedBook;
                CloudShareService service = this.shareService;
                Objects.requireNonNull(service);
                List<BookSharing> sharings = sharedBook.getSharings();
                ArrayList<BookSharingStatus> arrayList = new ArrayList<>();
                for (BookSharing bookSharing : sharings) {
                    arrayList.add(new BookSharingStatus(bookSharing));
                }
                SyncHandlerImpl syncHandlerImpl = this.bookRequests;
                CloudClient cloudClient = this.syncClient;
                int intValue = sharedBook.bookId.intValue();
                SynchroUrls synchroUrls = syncHandlerImpl.urls;
                Objects.requireNonNull(synchroUrls);
                UrlBuilder urlBuilder = new UrlBuilder(SynchroUrls.cloudUrl);
                urlBuilder.appendPath("sync/share/getAnnotationsFromContactsForOneBook");
                urlBuilder.addParam("bookId", intValue);
                String url = SynchroUrls.buildUrl(urlBuilder);
                HashMap hashMap = new HashMap<>();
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
                String response = (String) cloudClient.execute(new ParamGetCall(cloudClient, url, hashMap), 1);
                if (response == null) {
                    syncChunk = SyncChunk.EMPTY;
                } else {
                    syncChunk = null;
                    try {
                        JsonArray chunks = new JsonObject(response).getJSONArray("chunks");
                        for (int i2 = 0; i2 < chunks.length(); i2++) {
                            SyncChunk parseChunk = syncHandlerImpl.chunkParser.parseChunk(chunks.get(i2));
                            if (syncChunk == null) {
                                syncChunk = parseChunk;
                            } else {
                                syncChunk.merge(parseChunk);
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("JsonSyncChunkService", "" + ex.getMessage(), ex);
                    }
                    if (syncChunk == null) {
                        syncChunk = SyncChunk.EMPTY;
                    }
                }
                this.syncResult.chunk = syncChunk;
                AnnotationSyncContext annotationSyncContext = this.annotationContext;
                SyncSession syncSession = annotationSyncContext.syncContext;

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
                SparseIntArray contactRevisions = this.metadataStore.contactRevisions;
                for (BookSharing bookSharing2 : sharedBook.getSharings()) {
                    int userId = bookSharing2.getUserId().intValue();
                    int revision = bookSharing2.revision = contactRevisions.get(userId);
                    Database database = this.shareService.bookSharingDao.database;
                    Object[] args = {revision, bookSharing2.id};
                    database.executeUpdate("book_sharing", "UPDATE book_sharing SET revision = ?1 WHERE id = ?2", args);
                }
            }
        }
    }

    @Override
    public String getName() {
        return "UpdateSharedBooksTask";
    }
}
