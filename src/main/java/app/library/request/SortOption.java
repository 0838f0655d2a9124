/*
 * Describes one sort choice: a name, an int titleId, the comparator to apply and an ascending
 * flag. toString prints everything except the ascending flag.
 */
package app.library.request;

import library.sort.AbstractComparator;

public class SortOption<T> {

	public AbstractComparator<T> comparator;
	public int titleId;
	public String name;
	public boolean ascending;

	public SortOption(String name, int titleId, AbstractComparator<T> comparator, boolean ascending) {
		super();
		this.name = name;
		this.titleId = titleId;
		this.comparator = comparator;
		this.ascending = ascending;
	}

	@Override
	public String toString() {
		return "Comparator " + name + " => titleId: " + titleId + ", cmparator: " + comparator;
	}
}
