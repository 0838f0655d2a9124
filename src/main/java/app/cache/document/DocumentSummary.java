/*
 * A sync record summarising a document: read-only and dirty flags, page count, parent id, sync
 * type, and timestamps that default to the moment of creation.
 */
package app.cache.document;

import com.hw.cookie.synchro.model.SynchroType;

import app.sync.counter.SyncDocument;

import java.util.Date;

public class DocumentSummary extends SyncDocument {
    public boolean isReadOnly, isDirty;
    public Date createdDate = new Date();
    public Date modifiedDate = new Date();
    public Integer pageCount, parentId;
    public SynchroType syncType;
}
