/*
 * Base for locale-aware ordering of getSortText values through a default-locale Collator at
 * tertiary strength. The sort key is the text abbreviated to 16 chars.
 */
package library.sort;

import org.apache.commons.lang3.StringUtils;

import java.text.Collator;

/**
 * A comparator that uses a collator for performing a locale-dependant string comparison.
 */
public abstract class CollatedComparator<T> extends AbstractComparator<T> {
	public final boolean ascending;
	public final Collator collator;

	public CollatedComparator(boolean ascending, String label) {
		super(label);
		this.ascending = ascending;
		this.collator = Collator.getInstance();
		this.collator.setStrength(Collator.TERTIARY);
	}

	public String getSortKey(T object) {
		String s = getSortText(object);
		return s == null || s.length() == 0 ? "" : StringUtils.abbreviate(s, 16);
	}

	public int compare(T c1, T c2) {
		// With ascending false, "apple" against "banana" gives a positive result, which yields
		// descending order.
		int direction = (ascending ? 1 : -1);
		String name1 = getSortText(c1);
		String name2 = getSortText(c2);
		return collator.compare(name1, name2) * direction;
	}
}
