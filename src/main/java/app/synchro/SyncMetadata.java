/*
 * Sync form of a metadata item. createNew builds the item with MetadataItem.create from type and
 * name, then fillMetadata copies name, revision, creation date and uuid. applyTo applies the same
 * copy to an existing item. localId, action and targetUuid are held on the sync form but not
 * written onto the item.
 */
package app.synchro;

import app.metadata.model.MetadataItem;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.synchro.model.SynchroAction;

import java.util.Date;

public class SyncMetadata implements SyncItem<MetadataItem> {

    public int uuid;

    public String name;

    public TypeMetadata type;

    public int revision;

    public Date created;

    public int localId;

    public SynchroAction action;

    public int targetUuid;


    @Override
    public int getUuid() {
        return uuid;
    }

    @Override
    public int getRevision() {
        return revision;
    }

    @Override
    public MetadataItem applyTo(MetadataItem document) {
        return fillMetadata(document);
    }

    @Override
    public MetadataItem createNew() {
        return fillMetadata(MetadataItem.create(type, name));
    }

    public MetadataItem fillMetadata(MetadataItem m) {
        m.setName(name);
        m.versionInfo.number = revision;
        m.setCreated(created);
        m.uuid = uuid;
        return m;
    }


    @Override
    public String toString() {
        return "SyncMetadata{" +
                "uuid=" + uuid +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", revision=" + revision +
                ", created=" + created +
                ", localId=" + localId +
                ", action=" + action +
                ", targetUuid=" + targetUuid +
                '}';
    }
}
