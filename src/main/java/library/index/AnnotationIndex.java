/*
 * Multimap from metadata type to items. put removes an equal item before adding it for unique
 * types. putAll replaces the key's whole collection with a new ConcurrentSkipListSet, which orders
 * items naturally, rejects null elements and drops duplicates.
 */
package library.index;

import app.metadata.model.MetadataItem;

import app.multimap.MultiValueMap;

import com.hw.cookie.document.metadata.TypeMetadata;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class AnnotationIndex extends MultiValueMap<TypeMetadata, MetadataItem> {

	public AnnotationIndex(Map<TypeMetadata, Collection<MetadataItem>> map) {
		super(map);
	}

	@Override
	public void put(TypeMetadata type, MetadataItem item) {
		if (type.unique && valuesFor(type).contains(item)) {
			valuesFor(type).remove(item);
		}
		valuesFor(type).add(item);
	}

    @Override
    public void putAll(TypeMetadata key, Collection<MetadataItem> coll) {
        // A unique key given a single null item leaves the existing entry unchanged.
        if (key.unique && coll.size() == 1) {
            MetadataItem item = coll.iterator().next();
            if (item != null) {
                Set<MetadataItem> set = Collections.singleton(item);
                Collection<MetadataItem> concurrentSet = new ConcurrentSkipListSet<>();
                concurrentSet.addAll(set);
                map.put(key, concurrentSet);
            }
        } else {
            Collection<MetadataItem> concurrentCollection = new ConcurrentSkipListSet<>();
            concurrentCollection.addAll(coll);
            map.put(key, concurrentCollection);
        }
    }
}
