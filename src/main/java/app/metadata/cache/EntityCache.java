/*
 * In-memory lookup of documents by id. entries holds loaded objects and missingIds holds ids known
 * to have no row. Both sit on concurrent maps, so threads may use them without extra locking.
 */
package app.metadata.cache;

import app.cache.document.Document2;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EntityCache<T extends Document2> {

    public Map<Integer, T> entries;
    public Set<Integer>    missingIds;

    public EntityCache() {
        this.entries = new ConcurrentHashMap<>();
        this.missingIds = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
    }

    /**
     * A null id never counts as present. An id in missingIds counts as present, yet getById
     * returns null for it.
     */
    public boolean containsId(final Integer value) {
        return value != null && (entries.containsKey(value) || missingIds.contains(value));
    }

    public T getById(final Integer id) {
        if (id == null) {
            return null;
        }
        return entries.get(id);
    }

    /**
     * Objects with a null id are ignored, since they have no key.
     */
    public void put2(final T object) {
        if (object != null && object.getId() != null) {
            entries.put(object.getId(), object);
        }
    }

    public void remove(final T document) {
        if (document != null && document.getId() != null) {
            entries.remove(document.getId());
        }
    }
}
