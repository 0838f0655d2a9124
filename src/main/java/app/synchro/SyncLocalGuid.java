/*
 * Immutable guid that pairs a document id and a metadata id with the uuid, type and action held by
 * SyncGuid.
 */
package app.synchro;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

public class SyncLocalGuid extends SyncGuid {

    public final int docId;

    public final int metadataId;

    public SyncLocalGuid(int uuid, int docId, int metadataId, SynchroType type, SynchroAction action) {
        super(uuid, type, action);
        this.docId = docId;
        this.metadataId = metadataId;
    }
}
