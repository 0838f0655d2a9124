/*
 * Identifies a link between a document and a metadata item by their server uuids. linkGuid
 * resolves both uuids to local ids through the given EntityLookups. It returns a
 * SynchroMetadataLink carrying the local ids, action and type, or logs a warning and returns null
 * when either id is unknown. The second constructor rebuilds a guid from an existing link, with
 * localId 0.
 */
package app.synchro;

import android.util.Log;
import app.cache.document.Document2;
import app.cache.synchro.EntityLookup;
import app.metadata.model.MetadataItem;
import app.metadata.model.SynchroMetadataLink;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

public class SyncLinkGuid extends SyncGuid {

    public final int docId;

    public final int metadataId;

    public int localId;

    public SyncLinkGuid(int localId, int uuid, int docId, int metadataId, SynchroType type, SynchroAction action, int linkId) {
        super(uuid, type, action);
        this.localId = localId;
        this.docId = docId;
        this.metadataId = metadataId;
    }

    public <T extends Document2> SynchroMetadataLink linkGuid(EntityLookup<T> documentLookup, EntityLookup<MetadataItem> metadataLookup) {
        // The link starts from the server uuids; documentId and metadataId are then overwritten
        // with the local ids.
        SynchroMetadataLink link = new SynchroMetadataLink(uuid, docId, metadataId);

        Integer localDocId = documentLookup.getIdOf(docId);
        Integer localMetadataId = metadataLookup.getIdOf(metadataId);
        // Both ends are required. Example: if docId 12 resolves to local 5 but metadataId 40 has
        // no local id, both are logged and null is returned.
        if (localDocId == null || localMetadataId == null) {
            Log.w("SyncLinkGuid", "Link error for document " + docId
                    + " (local: " + localDocId + "), metadata " + metadataId + " (local: " + localMetadataId + ")");
            return null;
        }

        link.documentId = localDocId;
        link.metadataId = localMetadataId;
        link.action = action;
        link.type = type;
        return link;
    }

    @Override
    public String toString() {
        return "SyncGuid [docId=" + docId + ", metadataId=" + metadataId + ", type=" + type + "]";
    }

    public SyncLinkGuid(SynchroMetadataLink link) {
        super(link.uuid, link.type, link.action);
        this.localId = 0;
        this.docId = link.documentUuid;
        this.metadataId = link.metadataUuid;
    }
}
