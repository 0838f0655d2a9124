/*
 * Synchronizes comments between local storage and remote sync items, working through the comment
 * service taken from the data store passed to the constructor. Incoming remote comments are mapped
 * by fillComment, which turns the document, parent-comment and discussion uuids into local ids,
 * while createSyncObject does the reverse lookups for outgoing ones. applyAction removes a local
 * comment and its sync link, and afterApply marks a comment as SYNC and stores it with a NOP link.
 * After each change to stored comments, the service is notified for the comment's source document.
 */
package app.sync.handlers;

import app.db.cursor.SqliteDatabase;
import app.synchro.SyncComment;
import app.synchro.SyncItem;
import app.metadata.cache.CommentDao;
import app.cache.document.Document2;
import app.cache.document.DocumentCopy;
import app.cache.synchro.CollectionContainer;
import app.cache.synchro.CommentServiceImpl;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroWriter;
import app.sync.counter.SyncDocument;
import app.sync.counter.SynchroEntity;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.Date;

public class CommentSynchronizer extends AbstractSynchronizer {

    public final CollectionContainer<? extends Document2> commentStore;

    public CommentSynchronizer(SynchroWriter<?> dataStore) {
        super(dataStore);
        // The data store must be a GenericDocumentService whose documentStore is a
        // CommentServiceImpl, because later methods cast both without checking.
        this.commentStore = ((GenericDocumentService)dataStore).documentStore;
    }

    @Override
    public SynchroType getSynchroType() {
        return SynchroType.COMMENT;
    }

    @Override
    public void applyAction(SynchroEntity entityLocal, SynchroAction action) {
        final DocumentCopy comment = (DocumentCopy) entityLocal;
        final CommentServiceImpl commentService = (CommentServiceImpl) commentStore;
        final CommentDao commentDao = commentService.commentDao;
        ((SqliteDatabase) commentDao.database).delete("comment", "DELETE FROM comment WHERE id = ?1", new Object[]{comment.remoteId});
        commentDao.linkDeleter.deleteByLocalId(comment, SynchroType.COMMENT);
        commentService.notifyDocumentChanged(comment.sourceId);
    }

    @Override
    public void afterApply(SynchroEntity entityLocal) {
        final DocumentCopy comment = (DocumentCopy)entityLocal;
        final CommentServiceImpl commentService = (CommentServiceImpl) commentStore;
        final CommentDao commentDao = commentService.commentDao;
        // The state is set before saving, so the stored row is recorded as synced. The link is
        // then upserted with NOP, so nothing is queued for this comment.
        comment.synchroState = SynchroState.SYNC;
        commentDao.save(comment);
        commentDao.linkDeleter.upsert(comment, SynchroType.COMMENT, SynchroAction.NOP);
        commentService.notifyDocumentChanged(comment.sourceId);
    }

    @Override
    public SynchroEntity findById(int uuid) {
        return ((CommentServiceImpl)commentStore).getCommentByUuid(uuid);
    }

    @Override
    public void applyChanges(SynchroEntity entityLocal, SyncItem remoteObject) {
        final DocumentCopy comment = (DocumentCopy) entityLocal;
        final SyncComment syncComment = (SyncComment) remoteObject;
        // New and updated remote comments both go through the same mapping in fillComment.
        fillComment(comment, syncComment);
    }

    @Override
    public void applyUpdate(SynchroEntity entityLocal, SyncItem remoteObject) {
        final DocumentCopy comment = (DocumentCopy) entityLocal;
        final SyncComment syncComment = (SyncComment) remoteObject;
        fillComment(comment, syncComment);
    }

    @Override
    public SyncItem createSyncObject(SynchroEntity localRecord, SynchroAction action) {
        final DocumentCopy comment = (DocumentCopy) localRecord;

        // The owning document is read without a null check, unlike the parent comment and the
        // discussion below, so a document must exist for comment.sourceId.
        final SynchroEntity document = ((GenericDocumentService) this.dataStore).getDocument(comment.sourceId);
        final SyncDocument discussion = ((CommentServiceImpl)commentStore).discussionDao.findById(comment.count);
        final SyncDocument comPos = ((CommentServiceImpl)commentStore).getComment(comment.getDefaultId());

        final SyncComment syncComment = new SyncComment();
        syncComment.localId = comment.remoteId;
        syncComment.uuid = comment.uuid;
        syncComment.revision = comment.versionable.number;
        syncComment.created = new Date(comment.createdDate.getTime());
        syncComment.updated = new Date(comment.modifiedDate.getTime());
        syncComment.htmlContent = comment.text;
        syncComment.authorUuid = comment.offset;

        // A comment with no parent or no discussion leaves the matching uuid fields unset in the
        // sync object.
        if (comPos != null) {
            syncComment.answerToUuid = comPos.uuid;
            syncComment.answerToId = comPos.remoteId;
        }

        if (discussion != null) {
            syncComment.discussionUuid = discussion.uuid;
        }
        syncComment.documentUuid = document.getUuid();
        syncComment.documentType = comment.syncType.id;
        syncComment.commentType = comment.commentType.id;
        syncComment.mark = comment.pageIndex;
        return syncComment;
    }

    @Override
    public void replaceItem(int fromUuid, int toUuid) {
        throw new UnsupportedOperationException("Comment replacement not supported!!");
    }

    @Override
    public void unsynchronize(SynchroEntity dataObject) {
        final DocumentCopy comment = (DocumentCopy) dataObject;
        throw new UnsupportedOperationException("A comment cannot be unsynchronized");
    }

    /**
     * Only the three link fields are set here. When a uuid lookup returns null, the matching local
     * field keeps its previous value, so an unknown discussion uuid leaves count unchanged.
     */
    public final void fillComment(DocumentCopy comment, SyncComment syncComment) {
        final SynchroEntity document = ((GenericDocumentService) this.dataStore).findDocument(syncComment.documentUuid);

        if (document != null) {
            comment.sourceId = document.getId();
        }

        final SyncDocument comPos = ((CommentServiceImpl)commentStore).getCommentByUuid(syncComment.answerToUuid);
        if (comPos != null) {
            comment.position = comPos.remoteId;
        }

        final SyncDocument discussion = ((CommentServiceImpl)commentStore).getDiscussionByUuid(syncComment.discussionUuid);
        if (discussion != null) {
            comment.count = discussion.remoteId;
        }
    }
}
