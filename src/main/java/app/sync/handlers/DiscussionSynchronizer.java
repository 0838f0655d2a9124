/*
 * Synchronizes discussions, held locally as DocumentSummary objects, through the comment service
 * reached from the data store. A discussion's document link is kept in pageCount as a local
 * document id: fillDiscussion sets it from the remote document uuid, and createSyncObject maps it
 * back to a uuid. afterApply marks a merged discussion SYNC, saves it and upserts its link with
 * NOP, while any incoming action deletes the discussion row and its link. Replacement and
 * unsynchronization throw UnsupportedOperationException.
 */
package app.sync.handlers;

import app.util.StringBuilders;
import app.db.cursor.SqliteDatabase;
import app.synchro.SyncDiscussion;
import app.synchro.SyncItem;
import app.metadata.cache.DiscussionDao;
import app.cache.document.Document2;
import app.cache.document.DocumentSummary;
import app.cache.synchro.CollectionContainer;
import app.cache.synchro.CommentServiceImpl;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroWriter;
import app.sync.counter.SynchroEntity;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

public class DiscussionSynchronizer extends AbstractSynchronizer {

    /**
     * The data store's document store; it is cast to CommentServiceImpl for the DAO and the uuid
     * lookup, so it must be one, and the constructor needs dataStore to be a
     * GenericDocumentService.
     */
    public final CollectionContainer<? extends Document2> discussionStore;

    public DiscussionSynchronizer(SynchroWriter<?> dataStore) {
        super(dataStore);
        this.discussionStore = ((GenericDocumentService)dataStore).documentStore;
    }

    @Override
    public SynchroType getSynchroType() {
        return SynchroType.DISCUSSION;
    }

    @Override
    public void applyAction(SynchroEntity entityLocal, SynchroAction action) {
        // Whatever the action, the discussion row keyed by remoteId is deleted and its synchro
        // link is removed by local id.
        final DocumentSummary discussion = (DocumentSummary) entityLocal;
        final DiscussionDao discussionDao = ((CommentServiceImpl)discussionStore).discussionDao;
        ((SqliteDatabase) discussionDao.database).delete("discussion", "DELETE FROM discussion WHERE id = ?1", new Object[]{discussion.remoteId});
        discussionDao.linkDeleter.deleteByLocalId(discussion, discussionDao.type);
    }

    @Override
    public void afterApply(SynchroEntity entityLocal) {
        final DocumentSummary discussion = (DocumentSummary)entityLocal;
        final DiscussionDao discussionDao = ((CommentServiceImpl)discussionStore).discussionDao;
        // The state is set to SYNC before saving, so the saved row is already synchronized when
        // the NOP link is upserted next.
        discussion.synchroState = SynchroState.SYNC;
        discussionDao.save(discussion);
        discussionDao.linkDeleter.upsert(discussion, discussionDao.type, SynchroAction.NOP);
    }

    @Override
    public SynchroEntity findById(int uuid) {
        // A null result makes onAction skip the discussion.
        return ((CommentServiceImpl)discussionStore).getDiscussionByUuid(uuid);
    }

    @Override
    public void applyChanges(SynchroEntity entityLocal, SyncItem remoteObject) {
        // Creation and update merge the same way: only the document link is taken from the remote
        // item.
        final DocumentSummary discussion = (DocumentSummary) entityLocal;
        final SyncDiscussion syncDiscussion = (SyncDiscussion) remoteObject;
        fillDiscussion(discussion, syncDiscussion);
    }

    @Override
    public void applyUpdate(SynchroEntity entityLocal, SyncItem remoteObject) {
        final DocumentSummary discussion = (DocumentSummary) entityLocal;
        final SyncDiscussion syncDiscussion = (SyncDiscussion) remoteObject;
        fillDiscussion(discussion, syncDiscussion);
    }

    @Override
    public SyncItem createSyncObject(SynchroEntity localRecord, SynchroAction action) {
        final DocumentSummary discussion = (DocumentSummary) localRecord;
        // pageCount holds the local document id; documentUuid is set only when that document
        // exists and has a uuid, and otherwise keeps its default.
        final SynchroEntity document = ((GenericDocumentService) this.dataStore).getDocument(discussion.pageCount);
        final SyncDiscussion syncDiscussion = new SyncDiscussion();
        // localId carries remoteId, and isPrivate and notify are copied from isDirty and
        // isReadOnly.
        syncDiscussion.localId = discussion.remoteId;
        syncDiscussion.uuid = discussion.uuid;
        syncDiscussion.revision = discussion.versionable.number;
        syncDiscussion.created = discussion.createdDate;
        syncDiscussion.updated = discussion.modifiedDate;
        syncDiscussion.isPrivate = discussion.isDirty;
        syncDiscussion.notify = discussion.isReadOnly;
        if (document != null && document.hasUuid()) {
            syncDiscussion.documentUuid = document.getUuid();
        }
        syncDiscussion.documentType = discussion.syncType.id;
        return syncDiscussion;
    }

    @Override
    public void replaceItem(int fromUuid, int toUuid) {
        throw new UnsupportedOperationException("Discussion replacement not supported!!");
    }

    @Override
    public void unsynchronize(SynchroEntity dataObject) {
        final DocumentSummary discussion = (DocumentSummary) dataObject;
        // Every call throws, so a discussion stays synchronized once linked.
        throw new UnsupportedOperationException("A discussion cannot be unsynchronized");
    }

    public final void fillDiscussion(DocumentSummary discussion, SyncDiscussion syncDiscussion) {
        final SynchroEntity document = ((GenericDocumentService) this.dataStore).findDocument(syncDiscussion.documentUuid);
        // An unknown documentUuid leaves pageCount unchanged.
        if (document != null) {
            discussion.pageCount = document.getId();
        } else {
           StringBuilders.create("DocumentUuid is not found: ").append(syncDiscussion.documentUuid).toString();
        }
    }
}
