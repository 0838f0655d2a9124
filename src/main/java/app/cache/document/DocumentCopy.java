/*
 * Holds a local copy of a synced document entry, built either empty or from a DocumentSummary and
 * an id, with both timestamps stamped when it is built.
 */
package app.cache.document;

import com.hw.cookie.document.model.CommentType;
import com.hw.cookie.synchro.model.SynchroType;

import app.sync.counter.SyncDocument;

import java.util.Date;

public class DocumentCopy extends SyncDocument {
    public CommentType commentType;
    public SynchroType syncType;

    public String text;
    public Integer position, pageIndex, sourceId, count, offset;

    public Date createdDate, modifiedDate;

    /**
     * Returns 0 whatever the object's state.
     */
    public Integer getDefaultId() {
        return 0;
    }

    public DocumentCopy() {
    }

    /**
     * Maps fields across: pageCount goes to sourceId, remoteId to count, and the given id to
     * offset.
     */
    public DocumentCopy(DocumentSummary remote, Integer id) {
        this.sourceId = remote.pageCount;
        this.syncType = remote.syncType;
        this.count = remote.remoteId;
        this.accountUuid = remote.accountUuid;
        this.offset = id;
        // Two separate Date objects, so the timestamps may differ slightly.
        createdDate = new Date();
        modifiedDate = new Date();
    }
}
