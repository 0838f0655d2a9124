/*
 * Keeps metadata items and their many-to-many links with document ids in memory. Items are
 * registered by id and type through addMetadata. Links are then recorded in two mirrored
 * multi-maps, one from document id to items and one from item to document ids. Every change to the
 * links rewrites the item's documentCount from the reverse map.
 */
package app.metadata.cache;

import android.util.Log;
import android.util.SparseArray;

import app.metadata.model.MetadataItem;
import app.multimap.ListMultiValueMap;
import app.multimap.MultiValueMap;

import com.hw.cookie.document.metadata.TypeMetadata;

import java.util.Collection;

public class MetadataCache {
    public final SparseArray<MetadataItem> byId = new SparseArray<>();
    public final MultiValueMap<Integer, MetadataItem> idToMetadata = MultiValueMap.create();
    public final MultiValueMap<MetadataItem, Integer> metadataToIds = MultiValueMap.create();
    public final MultiValueMap<TypeMetadata, MetadataItem> byType = ListMultiValueMap.createHashed();

    public void addMetadata(MetadataItem metadata) {
        if (metadata != null) {
            this.byId.put(metadata.id, metadata);
            this.byType.put(metadata.type, metadata);
        }
    }

    public void addLink(int id, int idMetadata) {
        MetadataItem metadata = getById(Integer.valueOf(idMetadata));
        // A link to an id never passed to addMetadata is logged and dropped, so items must be
        // registered before their links.
        if (metadata == null) {
            Log.w("MetadataCache", "Add link " + id + " - " + idMetadata + " => NULL METADATA !");
            return;
        }
        linkMetadata(id, metadata);
    }

    public final void linkMetadata(int idDocument, MetadataItem metadata) {
        this.idToMetadata.put(Integer.valueOf(idDocument), metadata);
        this.metadataToIds.put(metadata, Integer.valueOf(idDocument));
        // The count is the size of the item's id collection; for example, linking documents 5 and
        // 7 to one item gives 2.
        metadata.documentCount = countLinks(metadata);
    }

    public int countLinks(MetadataItem metadata) {
        return this.metadataToIds.map.containsKey(metadata) ? this.metadataToIds.valuesFor(metadata).size() : 0;
    }

    public MetadataItem getById(Integer id) {
        return this.byId.get(id.intValue());
    }

    public void removeLink(int idDocument, MetadataItem metadata) {
        this.idToMetadata.removeValue(Integer.valueOf(idDocument), metadata);
        this.metadataToIds.valuesFor(metadata).remove(Integer.valueOf(idDocument));
        metadata.documentCount = countLinks(metadata);
    }

    public void removeMetadata(MetadataItem metadata) {
        this.byId.remove(metadata.id);
        // Removing the key returns the linked document ids, which are used to strip this item from
        // each document's forward entry.
        Collection<Integer> ids = this.metadataToIds.removeKey(metadata);
        if (ids != null) {
            for (Integer id : ids) {
                this.idToMetadata.removeValue(id, metadata);
            }
        }
        TypeMetadata typeMetadata = metadata.type;
        this.byType.removeValue(typeMetadata, metadata);
        metadata.documentCount = 0;
    }
}
