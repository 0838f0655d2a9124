/*
 * Base comparator with a display label and abstract sort key and text hooks. sort orders the given
 * list in place with this comparator through Collections.sort.
 */
package library.sort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractComparator<T> implements Comparator<T> {
	public final String label;

    public AbstractComparator() {
		this.label = "";
	}

    public AbstractComparator(String label) {
		this.label = label;
	}

	public abstract String getSortKey(T object);

	public abstract String getSortText(T object);

    public void sort(List<T> coll) {
        Collections.sort(coll, this);

	}

}
