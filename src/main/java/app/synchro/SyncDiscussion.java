/*
 * Sync form of a discussion, stored locally as a DocumentSummary. applyTo and createNew both use
 * fillDiscussion, which copies the fields and marks the target SYNC whatever its earlier state.
 * localId is carried on the sync form but not copied.
 */
package app.synchro;

import app.cache.document.DocumentSummary;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.Date;

public class SyncDiscussion implements SyncItem<DocumentSummary> {

    public int uuid;

    public int revision;

    public Date created;

    public Date updated;

    public boolean isPrivate;
    public boolean notify;

    public Integer documentUuid;

    public int localId;

    public int documentType;

    @Override
    public int getUuid() {
        return uuid;
    }

    @Override
    public int getRevision() {
        return revision;
    }

    @Override
    public DocumentSummary applyTo(DocumentSummary document) {
        return fillDiscussion(document);
    }

    @Override
    public DocumentSummary createNew() {
        return fillDiscussion(new DocumentSummary());
    }

    public DocumentSummary fillDiscussion(DocumentSummary d) {
        d.uuid = uuid;
        d.versionable.number = revision;
        d.createdDate = created;
        d.modifiedDate = updated;
        // The flags are stored under other names: isPrivate goes to isDirty and notify to
        // isReadOnly.
        d.isDirty = isPrivate;
        d.isReadOnly = notify;
        // documentUuid is kept in the summary's pageCount field.
        d.pageCount = documentUuid;
        // documentType is an int code resolved with SynchroType.from.
        d.syncType = SynchroType.from(documentType);
        d.synchroState = SynchroState.SYNC;

        return d;
    }

    @Override
    public String toString() {
        return "SyncDiscussion{" +
                "uuid=" + uuid +
                ", revision=" + revision +
                ", created=" + created +
                ", updated=" + updated +
                ", isPrivate=" + isPrivate +
                ", notify=" + notify +
                ", documentUuid=" + documentUuid +
                ", localId=" + localId +
                ", documentType=" + documentType +
                '}';
    }
}
