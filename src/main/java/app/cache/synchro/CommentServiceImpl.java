/*
 * Reads and writes the comments and discussions of documents through two DAOs, casting each DAO's
 * database to SqliteDatabase to run direct single-row and list queries with the DAOs' row mappers.
 * A SparseIntArray, pendingIds, keyed by int ids, is shared by the methods. This class only ever
 * removes entries from it, through removePending, which notifyDocumentChanged and updateComment
 * both call. deleteAll removes a document's comments before its discussions.
 */
package app.cache.synchro;

import android.util.Log;
import android.util.SparseIntArray;

import app.cache.document.Document2;
import app.cache.document.DocumentCopy;
import app.cache.document.DocumentSummary;
import app.db.cursor.SqliteDatabase;
import app.metadata.cache.CommentDao;
import app.metadata.cache.DiscussionDao;

import com.hw.cookie.synchro.model.DeleteMode;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.Collection;
import java.util.List;

public class CommentServiceImpl<T extends Document2> implements CollectionContainer<T> {

    public final DiscussionDao discussionDao;

    public final CommentDao commentDao;

    /**
     * Nothing here adds entries; deleting a key that is absent leaves the array unchanged.
     */
    public SparseIntArray pendingIds = new SparseIntArray();

    public CommentServiceImpl(DiscussionDao discussionStore, CommentDao commentStore) {
        this.discussionDao = discussionStore;
        this.commentDao = commentStore;
    }

    public void removePending(Integer externalId) {
        // A null id is skipped, because unboxing it with intValue would throw a
        // NullPointerException.
        if (externalId != null) {
            this.pendingIds.delete(externalId.intValue());
        }
    }

    /** The comments of the document changed: its cached comment count (pendingIds) is dropped. */
    public void notifyDocumentChanged(Integer documentId) {
        removePending(documentId);
    }

    /** Deletes every comment and discussion attached to the document. */
    public void deleteAll(T document) {
        // Comments are deleted with DeleteMode.WITH_DEPS, and then discussions are looked up and
        // deleted separately; a document with neither makes both loops do nothing.
        CommentDao comments = this.commentDao;
        for (DocumentCopy comment : comments.findByDocument(document)) {
            comments.delete(comment, DeleteMode.WITH_DEPS);
        }
        DiscussionDao discussions = this.discussionDao;
        for (DocumentSummary discussion : discussions.findByDocument(document)) {
            discussions.delete(discussion);
        }
    }

    public DocumentCopy getComment(int localId) {
        // Maps the row with the matching local id using CommentRowMapper; ?1 is bound to the
        // single argument.
        return ((SqliteDatabase) this.commentDao.database)
                .queryObject("SELECT id, uuid, revision, state, created, updated, documentId, documentType, type, discussionId, answerToId, authorUuid, htmlContent, mark FROM comment WHERE id = ?1",
                new CommentDao.CommentRowMapper(), new Object[]{localId});
    }

    public DocumentCopy getCommentByUuid(int remoteId) {
        return ((SqliteDatabase) this.commentDao.database)
                .queryObject("SELECT id, uuid, revision, state, created, updated, documentId, documentType, type, discussionId, answerToId, authorUuid, htmlContent, mark FROM comment WHERE uuid = ?1",
                new CommentDao.CommentRowMapper(), new Object[]{remoteId});
    }

    public DocumentSummary getDiscussionByUuid(int remoteId) {
        return ((SqliteDatabase) this.discussionDao.database)
                .queryObject("SELECT id, uuid, revision, state, created, updated, documentId, documentType, notify, private, mark FROM discussion WHERE uuid = ?1",
                new DiscussionDao.DiscussionRowMapper(), new Object[]{remoteId});
    }

    /** Top-level comments of the document, newest first. */
    public List<DocumentCopy> getComments(T from) {
        Integer id = from.getId();
        // A row counts as top-level when answerToId is NULL or 0, so answers to other comments are
        // left out.
        return ((SqliteDatabase) this.commentDao.database)
                .queryList("SELECT id, uuid, revision, state, created, updated, documentId, documentType, type, discussionId, answerToId, authorUuid, htmlContent, mark FROM comment WHERE documentId = ?1 AND (answerToId IS NULL OR answerToId = 0) ORDER BY created DESC",
                new CommentDao.CommentRowMapper(), new Object[]{id});
    }

    public boolean hasComments(Collection<T> files) {
        // Runs one query per file and stops at the first file that has a top-level comment. An
        // empty collection returns false, and so does a file that holds only answers.
        for (T file : files) {
            if (!getComments(file).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void updateComment(DocumentCopy comment) {
        // A null count only logs a warning; the save still goes ahead.
        if (comment.count == null) {
            Log.w("CommentServiceImpl", "create a new discussion when the comment creates a new one");
        }
        CommentDao comments = this.commentDao;
        // Saves first, then upserts an UPDATE synchro record for the comment through linkDeleter,
        // and last drops the pendingIds entry for sourceId, which is skipped when sourceId is
        // null.
        comments.save(comment);
        comments.linkDeleter.upsert(comment, SynchroType.COMMENT, SynchroAction.UPDATE);
        removePending(comment.sourceId);
    }
}
