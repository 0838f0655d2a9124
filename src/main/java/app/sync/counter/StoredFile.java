/*
 * Describes one file kept in sync with the cloud for a document. It records which document the
 * file belongs to, by local id and by uuid, along with its cloud file type, pending synchro action
 * and state, transfer status, size, checksum and mimetype. As a SynchroEntity it reads a null uuid
 * or account uuid back as 0 and a missing synchro state as LOCAL. The row id lives in databaseId
 * and is what getId returns; uuid is a separate identifier.
 */
package app.sync.counter;

import androidx.annotation.Nullable;

import com.hw.cookie.synchro.model.CloudFileStatus;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;

public class StoredFile implements SynchroEntity {

    /**
     * Null until assigned; getUuid reads null as 0, and hasUuid treats both null and 0 as having
     * no uuid.
     */
    @Nullable
    public Integer uuid;
    public int documentUuid;
    public final CloudFileType type;
    public SynchroAction action;
    public SynchroState state;
    public int accountUuid;
    public int documentId;
    public final Revision versionable;

    @Nullable
    public String mimetype;

    @Nullable
    public String checksum;
    public int fileSize;
    public CloudFileStatus status;

    // Identifier in case the type is an attachment file
    @Nullable
    public String identifier;


    /**
     * Builds a file with no row id and documentId 0, which finalizeStoredFile later fills from the
     * document found by uuid; a null documentUuid becomes 0.
     */
    public StoredFile(@Nullable Integer documentUuid, CloudFileType type, SynchroAction action,
                      SynchroState state, CloudFileStatus status) {
        this(null, 0, documentUuid, type, action, state, status, new Revision());
    }

    /**
     * Full constructor; versionable is final, so later only its number can change, never the
     * Revision object itself.
     */
    public StoredFile(@Nullable Integer storedFileId, int documentId, @Nullable Integer documentUuid, CloudFileType type,
                      SynchroAction synchroAction, SynchroState state, CloudFileStatus status, Revision versionable) {
        this.databaseId = storedFileId;
        this.documentId = documentId;
        this.documentUuid = documentUuid == null ? 0 : documentUuid;
        this.type = type;
        this.action = synchroAction;
        this.state = state;
        this.status = status;
        this.versionable = versionable;
    }

    public void setDocumentId(Integer documentId) {
        this.documentId = documentId;
    }

    @Override
    public Integer getId() {
        return databaseId;
    }

    /**
     * Row id returned by getId; the short constructor leaves it null.
     */
    public Integer databaseId;

    @Override
    public Integer getUuid() {
        return uuid == null ? 0 : uuid;
    }

    @Override
    public boolean hasUuid() {
        return uuid != null && uuid != 0;
    }

    @Override
    public void setUuid(Integer uuid) {
        this.uuid = uuid;
    }

    @Override
    public void setAccountUuid(@Nullable Integer accountUuid) {
        this.accountUuid = accountUuid == null ? 0 : accountUuid;
    }

    @Override
    public Integer getAccountUuid() {
        return accountUuid;
    }

    /**
     * Lazily replaces a null state with LOCAL and stores it, so this getter can itself change the
     * field.
     */
    @Override
    public SynchroState getSynchroState() {
        if (state == null) {
            state = SynchroState.LOCAL;
        }
        return state;
    }

    @Override
    public void setSynchroState(SynchroState state) {
        this.state = state;
    }

    @Override
    public Revision getVersionable() {
        return versionable;
    }

    @Override
    public void touch() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StoredFile{");
        sb.append("id=").append(databaseId);
        sb.append(", uuid=").append(uuid);
        sb.append(", accountUuid=").append(accountUuid);
        sb.append(", documentId=").append(documentId);
        sb.append(", documentUuid=").append(documentUuid);
        sb.append(", type=").append(type);
        sb.append(", synchroAction=").append(action);
        sb.append(", synchroState=").append(state);
        sb.append(", versionable=").append(versionable);
        sb.append(", mimetype='").append(mimetype).append('\'');
        sb.append(", checksum='").append(checksum).append('\'');
        sb.append(", fileSize=").append(fileSize);
        sb.append(", status=").append(status);
        sb.append(", identifier='").append(identifier).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Every type except LOCAL_STORAGE takes its name from the type itself; only LOCAL_STORAGE
     * files use their own identifier field, which may be null.
     */
    public String resolveIdentifier() {
        return type != CloudFileType.LOCAL_STORAGE ? type.getFileIdentifier() : this.identifier;
    }
}
