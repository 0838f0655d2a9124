/*
 * Sync form of a stored cloud file record (StoredFile). fromSyncDocument builds one from a local
 * record with action UPDATE. createNew constructs a fresh StoredFile from documentUuid, type,
 * action, status and SYNC state, then applies every field. applyTo and fillSyncDocument each copy
 * the same set of fields onto a given record, creating one when passed null, and each leaves the
 * record in SYNC state.
 */
package app.synchro;

import app.sync.counter.StoredFile;
import com.hw.cookie.synchro.model.CloudFileStatus;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SyncFile implements SyncItem<StoredFile> {

    public int uuid;

    public int documentUuid;

    public CloudFileType type;

    public int revision;

    public SynchroAction action;

    /**
     * These fields are fixed at construction, while uuid, documentUuid, type, revision and action
     * can be changed afterwards.
     */
    public final String mimetype, checksum;

    public final int fileSize;

    public final CloudFileStatus status;

    public final String identifier;


    public SyncFile(int uuid, int documentUuid, CloudFileType type, int revision, SynchroAction action, String mimetype, String checksum, int fileSize, CloudFileStatus status, String identifier) {
        this.uuid = uuid;
        this.documentUuid = documentUuid;
        this.type = type;
        this.revision = revision;
        this.mimetype = mimetype;
        this.checksum = checksum;
        this.fileSize = fileSize;
        this.status = status;
        this.action = action;
        this.identifier = identifier;
    }

    public static SyncFile fromSyncDocument(StoredFile doc) {
        // The action is UPDATE whatever the stored record's action was, and the identifier comes
        // from resolveIdentifier rather than the raw field.
        return new SyncFile(doc.getUuid(), doc.documentUuid, doc.type, doc.versionable.number,
                SynchroAction.UPDATE, doc.mimetype, doc.checksum, doc.fileSize, doc.status, doc.resolveIdentifier());
    }

    @Override
    public int getUuid() {
        return uuid;
    }

    @Override
    public int getRevision() {
        return revision;
    }

    @Override
    public StoredFile createNew() {
        // The constructor values are then overwritten by applyTo with the same values, plus the
        // remaining fields.
        return applyTo(new StoredFile(documentUuid, type, action,
                SynchroState.SYNC, status));
    }

    @Override
    public StoredFile applyTo(StoredFile doc) {

        // A null target is replaced by a new StoredFile, so the caller always gets a record back.
        if (doc == null) {
            doc = new StoredFile(documentUuid, type, action, SynchroState.SYNC, status);
        }
        // type is set only through the StoredFile constructor, so an existing record keeps its own
        // type.
        doc.versionable.number = this.revision;
        doc.documentUuid = this.documentUuid;
        doc.action = this.action;
        // The state is forced to SYNC even on an existing record.
        doc.state = SynchroState.SYNC;
        doc.uuid = this.uuid;
        doc.mimetype = this.mimetype;
        doc.checksum = this.checksum;
        doc.fileSize = this.fileSize;
        doc.status = this.status;
        doc.identifier = this.identifier;
        return doc;
    }

    /**
     * Performs the same copy and null handling as applyTo.
     */
    public StoredFile fillSyncDocument(StoredFile store) {
        if (store == null) {
            store = new StoredFile(documentUuid, type, action, SynchroState.SYNC, status);
        }

        store.uuid = this.uuid;
        store.documentUuid = this.documentUuid;
        store.action = this.action;
        store.state = SynchroState.SYNC;

        store.status = this.status;
        store.versionable.number = revision;
        store.mimetype = this.mimetype;
        store.checksum = this.checksum;
        store.fileSize = this.fileSize;
        store.identifier = this.identifier;
        return store;
    }

    @Override
    public String toString() {
        // Uses commons-lang3 ToStringBuilder with its default style.
        ToStringBuilder helper = new ToStringBuilder(this);

        helper.append("uuid", uuid);
        helper.append("documentUuid", documentUuid);
        helper.append("type", type);
        helper.append("revision", revision);
        helper.append("action", action);

        helper.append("mimetype", mimetype);
        helper.append("checksum", checksum);
        helper.append("fileSize", fileSize);
        helper.append("status", status);
        helper.append("identifier", identifier);

        return helper.toString();
    }
}
