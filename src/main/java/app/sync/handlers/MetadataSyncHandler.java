/*
 * Synchronizes metadata items between the cloud and the local metadata DAO, which it reaches
 * through a GenericDocumentService. applyAction deletes an item locally. afterApply stores a
 * received item by matching it to a local row by id, then by uuid, then by type and name, so an
 * item created offline is linked to its remote counterpart rather than duplicated.
 * createSyncObject builds the outgoing SyncMetadata, replaceItem merges one item into another, and
 * unsynchronize reverts an item to LOCAL. Storing a collection item clears the document group's
 * cached collections.
 */
package app.sync.handlers;

import app.cache.synchro.CollectionTree;
import app.cache.synchro.DocumentGroup;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroWriter;
import app.metadata.cache.MetadataDao;
import app.metadata.model.MetadataItem;
import app.sync.counter.SynchroEntity;
import app.synchro.SyncItem;
import app.synchro.SyncMetadata;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.Date;

public class MetadataSyncHandler extends AbstractSynchronizer {
    public final DocumentGroup<?> documentGroup;
    /**
     * Returned by getSynchroType, so one handler class can serve several metadata types.
     */
    public final SynchroType type;

    public MetadataSyncHandler(SynchroWriter<?> store, DocumentGroup<?> documentGroup, SynchroType type) {
        super(store);
        this.documentGroup = documentGroup;
        this.type = type;
    }

    @Override
    public SynchroType getSynchroType() {
        return type;
    }

    @Override
    public void applyAction(SynchroEntity object, SynchroAction action) {
        MetadataItem item = (MetadataItem) object;
        GenericDocumentService service = (GenericDocumentService) this.dataStore;
        // The action is not examined: every call detaches the item through the service first, then
        // deletes its row from the metadata store.
        service.detachMetadata(item);
        service.metadataStore.deleteMetadata(item);
    }

    @Override
    public void afterApply(SynchroEntity entity) {
        final MetadataItem metatadaObj = (MetadataItem) entity;
        MetadataDao dao = ((GenericDocumentService) this.dataStore).metadataStore;
        // Items reaching afterApply must carry a uuid; without one, IllegalArgumentException is
        // thrown before any write.
        if (!metatadaObj.hasUuid()) {
            throw new IllegalArgumentException("Metadata should have uuid");
        }
        // An item with a local id is already a row, so it is just marked SYNC and written with the
        // NOP action.
        if (metatadaObj.id != null) {
            metatadaObj.synchroState = SynchroState.SYNC;
            dao.updateRow(metatadaObj, SynchroAction.NOP);
        } else {
            // With no local id, a row with the same uuid is reused: its name is replaced only when
            // it differs, and it takes the incoming version and the SYNC state.
            MetadataItem byUuid = dao.findMetadataByUuid(metatadaObj.uuid);
            String name = metatadaObj.name;
            if (byUuid != null) {
                if (!name.equals(byUuid.name)) {
                    byUuid.setName(name);
                }
                byUuid.versionInfo = metatadaObj.versionInfo;
                byUuid.synchroState = SynchroState.SYNC;
                dao.updateRow(byUuid, SynchroAction.NOP);
            } else {
                // No match by uuid: look for a local item of the same type and name
                MetadataItem byName = dao.findMetadataByName(metatadaObj.type, name);
                // No row of that type and name either: the item is inserted as new. Otherwise the
                // named row adopts the remote uuid and version, which links the two.
                if (byName == null) {
                    dao.insertMetadata(metatadaObj, SynchroAction.NOP);
                } else {
                    byName.versionInfo = metatadaObj.versionInfo;
                    byName.uuid = metatadaObj.uuid;
                    byName.synchroState = SynchroState.SYNC;
                    dao.updateRow(byName, SynchroAction.NOP);
                }
            }
        }

        // Checked after the row is written, whichever branch above ran.
        if (metatadaObj.type == TypeMetadata.COLLECTION) {
            // Invalidate the cached collections
            ((CollectionTree) documentGroup).collections = null;
        }
    }

    @Override
    public SynchroEntity findById(int id) {
        // The id is looked up as a uuid, not as a local row id.
        return ((GenericDocumentService) this.dataStore).metadataStore.findMetadataByUuid(id);
    }

    @Override
    public SyncItem createSyncObject(SynchroEntity object, SynchroAction action) {
        MetadataItem item = (MetadataItem) object;
        SyncMetadata syncItem = new SyncMetadata();
        syncItem.localId = item.id;
        // A missing uuid is sent as 0. created is copied into a new Date, so the sync item does
        // not share the item's instance.
        syncItem.uuid = item.uuid != null ? item.uuid : 0;
        syncItem.name = item.name;
        syncItem.revision = item.versionInfo.number;
        syncItem.created = new Date(item.created.getTime());
        syncItem.type = item.type;
        syncItem.action = action;
        return syncItem;
    }

    @Override
    public void replaceItem(int localUuid, int localUuidRef) {
        // Replacing an item by itself does nothing.
        if (localUuid == localUuidRef) {
            return;
        }

        MetadataDao dao = ((GenericDocumentService) this.dataStore).metadataStore;
        MetadataItem toreplace = dao.findMetadataByUuid(localUuid);
        MetadataItem withValue = dao.findMetadataByUuid(localUuidRef);
        String message = "replace " + toreplace + " By " + withValue;
        // Both uuids must resolve to rows; if either is missing nothing changes. Otherwise the
        // service's replaceMetadata runs before the store merges the two rows.
        if (toreplace != null && withValue != null) {
            GenericDocumentService service = (GenericDocumentService) this.dataStore;
            service.replaceMetadata(toreplace, withValue);
            service.metadataStore.mergeMetadata(toreplace, withValue, true);
        }
    }

    @Override
    public void unsynchronize(SynchroEntity object) {
        final MetadataItem doc = (MetadataItem) object;
        // The LOCAL state is saved before the synchro record, fetched from the metadata store, is
        // deleted.
        doc.synchroState = SynchroState.LOCAL;
        ((GenericDocumentService) this.dataStore).metadataStore.updateMetadata(doc);
        GenericDocumentService service = (GenericDocumentService) this.dataStore;
        service.deleteSynchroRecord(service.metadataStore.getSynchroInfo(doc));
    }
}
