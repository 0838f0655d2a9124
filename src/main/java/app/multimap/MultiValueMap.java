/*
 * Groups values under keys, each key holding a sorted concurrent set created on first access.
 * Puts, lookups and removals go through valuesFor, which creates and registers a key's set lazily,
 * so a missing key never yields null. The factories pick the backing map: a concurrent hash map or
 * an enum map.
 */
package app.multimap;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class MultiValueMap<K, V> {

    public final Map<K, Collection<V>> map;

    public MultiValueMap(Map<K, Collection<V>> map) {
        this.map = map;
    }

    public static <K, V> MultiValueMap<K, V> create() {
        return new MultiValueMap<K, V>(new ConcurrentHashMap<K, Collection<V>>());
    }

    public static <K extends java.lang.Enum<K>, V> MultiValueMap<K, V> createEnumKeyed(Class<K> enumType) {
        return new MultiValueMap<K, V>(new EnumMap<K, Collection<V>>(enumType));
    }

    public void put(K key, V value) {
        valuesFor(key).add(value);
    }

    /**
     * The skip-list set uses natural ordering, so values must be mutually comparable, duplicates
     * collapse and null values are rejected.
     */
    public Collection<V> newCollection() {
        return new ConcurrentSkipListSet<V>();
    }

    public Collection<V> valuesFor(K key) {
        if (key == null) {
            // a null key gets a fresh collection that is not stored in the map
            return newCollection();
        }
        Collection<V> c = map.get(key);
        if (c == null) {
            Collection<V> created = newCollection();
            // If another caller stored a set first, putIfAbsent returns that one and the fresh set
            // is dropped.
            c = map.putIfAbsent(key, created);
            if (c == null) {
                c = created;
            }
        }
        return c;
    }

    public Collection<K> keys() {
        return map.keySet();
    }

    public Collection<V> allValues() {
        // Merging into one set means a value stored under two keys appears once.
        Collection<V> result = newCollection();
        for (K key : map.keySet()) {
            result.addAll(map.get(key));
        }
        return result;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public Collection<V> removeKey(K key) {
        Collection<V> result = map.remove(key);
        if (result != null) {
            return result;
        }
        return Collections.emptyList();
    }

    public boolean removeValue(K key, V value) {
        // For an absent key this stores an empty set before removing.
        return valuesFor(key).remove(value);
    }

    public void putAll(K key, Collection<V> valuesToAdd) {
        Collection<V> currentValues = newCollection();
        currentValues.addAll(valuesToAdd);
        // Replaces any existing values for the key instead of merging.
        map.put(key, currentValues);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (K key : keys()) {
            // A " :: " separator follows every entry, including the last.
            b.append("boxes[").append(key).append("]: ").append(valuesFor(key)).append(" :: ");
        }
        return b.toString();
    }
}
