/*
 * Comparator for ACollection objects. It separates user collections from all others, and within
 * each group orders by title with the given collator.
 */
package app.library.request;

import com.ixrovel.android.library.model.ACollection;

import java.text.Collator;
import java.util.Comparator;

public final class CollectionComparator implements Comparator {

	public final Collator collator;

	public CollectionComparator(Collator collator) {
		this.collator = collator;
	}

	// User collections come after the others and after the edit entry; the rest is ordered by name
	public final int compare(final Object o, final Object o2) {
		final ACollection first = (ACollection) o;
		final ACollection second = (ACollection) o2;
		final ACollection.Type firstType = first.type;
		final ACollection.Type user = ACollection.Type.USER_COLLECTION;
		int result = 1;
		// Traced outcomes: (user, edit) falls through to 1, (edit, user) reaches -1, (user, other)
		// returns 1, and (other, user) reaches -1. Pairs where both or neither are user
		// collections compare titles with the collator.
		if (firstType != user || second.type != ACollection.Type.EDIT_COLLECTIONS) {
			if (firstType != ACollection.Type.EDIT_COLLECTIONS || second.type != user) {
				if (firstType == user && second.type != user) {
					return result;
				}
				if (firstType == user || second.type != user) {
					return this.collator.compare(first.title, second.title);
				}
			}
			result = -1;
		}
		return result;
	}
}
