/*
 * Orders Comparable values by their natural order with nulls first. The sort key and text are
 * toString, or empty for null.
 */
package library.sort;

public class NaturalComparator<T extends Comparable<T>> extends AbstractComparator<T> {
	public String getSortKey(T object) {
		return object == null ? "" : object.toString();
	}

	@Override
	public String getSortText(T object) {
		return getSortKey(object);
	}

	public int compare(T t1, T t2) {
		if (t1 == null && t2 == null) {
			return 0;
		} else if (t1 == null) {
			return -1;
		} else if (t2 == null) {
			return 1;
		}
		return t1.compareTo(t2);
	}
}
