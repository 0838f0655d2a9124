/*
 * Groups the handlers and remote requesters that one synchronisation of a document type needs. The
 * constructor records three synchro types, a path and a logger. init then builds each handler
 * around the shared SynchroWriter, and each RemoteSyncRequester around the shared SynchroUrls,
 * with its own synchro type and JSON converter. Every handler and requester field stays null until
 * init runs, so init must be called first.
 */
package app.sync;

import app.json.convert.JsonConverter;
import app.sync.handlers.AbstractSynchronizer;
import app.sync.handlers.CommentSynchronizer;
import app.sync.handlers.DiscussionSynchronizer;
import app.sync.handlers.MetadataSyncHandler;
import app.sync.handlers.SyncTypeListener;
import app.synchro.SyncComment;
import app.synchro.SyncDiscussion;
import app.synchro.SyncDocumentBase;
import app.synchro.SyncLinkGuid;
import app.synchro.SyncMetadata;
import app.sync.json.RemoteSyncRequester;
import app.sync.json.SyncCommentConverter;
import app.sync.json.SyncDiscussionConverter;
import app.sync.json.SyncLinkConverter;
import app.sync.json.SyncMetadataConverter;
import app.files.AndroidContext;
import app.cache.synchro.DocumentGroup;
import app.cache.synchro.SynchroWriter;
import app.cache.document.Document2;
import app.cache.document.DocumentCopy;
import app.cache.document.DocumentSummary;
import app.metadata.model.FolderMetadata2;
import app.metadata.model.MetadataItem;

import com.hw.cookie.synchro.model.SynchroType;

/**
 * T is the local document type and SyncT its sync form; only the bookSync and bookStore fields use
 * them.
 */
public class SyncSetup<T extends Document2, SyncT extends SyncDocumentBase<T>> {

    public AbstractSynchronizer<MetadataItem, SyncMetadata> metadataSync;

    public AbstractSynchronizer<DocumentCopy, SyncComment> discussionSync;

    public AbstractSynchronizer<T, SyncT> bookSync;

    public AbstractSynchronizer<DocumentSummary, SyncDiscussion> annotationSync;

    public SyncTypeListener fileUpdater;

    public final AndroidContext logger;

    /**
     * primaryType keys the main document requester, secondaryType the metadata handler and
     * requester, and type both the file updater and the link requester.
     */
    public final SynchroType primaryType;

    public final SynchroType secondaryType;

    public final SynchroType type;

    public SynchroWriter<T> listener;

    public final String path;

    public RemoteSyncRequester<SyncMetadata> metadataStore;

    public RemoteSyncRequester<SyncLinkGuid> annotationStore;

    public RemoteSyncRequester<SyncDiscussion> discussionStore;

    public RemoteSyncRequester<SyncComment> commentStore;

    public RemoteSyncRequester<SyncT> bookStore;

    public SyncSetup(SynchroType primaryType, SynchroType secondaryType, SynchroType type, String path, AndroidContext logger) {
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.type = type;
        this.path = path;
        this.logger = logger;
    }

    /**
     * metadataPath and pathTransform go only to the metadata converter, while discussions and
     * comments use the fixed DISCUSSION and COMMENT types. Calling init again replaces every field
     * it sets.
     */
    public void init(String metadataPath, SynchroWriter<T> listener, SynchroUrls urls, JsonConverter<SyncT> bookConverter, DocumentGroup<T> documentGroup,
            FolderMetadata2.PathTransform pathTransform) {
        this.listener = listener;
        this.bookStore = new RemoteSyncRequester<>(urls, this.primaryType, bookConverter, this.logger);
        this.metadataSync = new MetadataSyncHandler(listener, documentGroup, this.secondaryType);
        this.metadataStore = new RemoteSyncRequester<>(urls, this.secondaryType, new SyncMetadataConverter(metadataPath, pathTransform), this.logger);
        this.fileUpdater = new SyncTypeListener(listener, this.type);
        // Go by the generic types here: annotationSync holds the discussion synchronizer and
        // discussionSync the comment one.
        this.annotationSync = new DiscussionSynchronizer(listener);
        this.discussionSync = new CommentSynchronizer(listener);
        this.annotationStore = new RemoteSyncRequester<>(urls, this.type, new SyncLinkConverter(), this.logger);
        this.discussionStore = new RemoteSyncRequester<>(urls, SynchroType.DISCUSSION, new SyncDiscussionConverter(), this.logger);
        this.commentStore = new RemoteSyncRequester<>(urls, SynchroType.COMMENT, new SyncCommentConverter(), this.logger);
    }
}
