/*
 * A multi-value map whose newCollection supplies a fresh ArrayList for a key's values;
 * createHashed backs it with an empty HashMap.
 */
package app.multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ListMultiValueMap<K, V> extends MultiValueMap<K, V> {

    public ListMultiValueMap(Map<K, Collection<V>> map) {
        super(map);
    }

    public static <K, V> MultiValueMap<K, V> createHashed() {
        return new ListMultiValueMap<K, V>(new HashMap<K, Collection<V>>());
    }

    @Override
    public Collection<V> newCollection() {
        return new ArrayList<V>();
    }
}
