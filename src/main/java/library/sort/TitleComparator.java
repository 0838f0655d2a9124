/*
 * Collated comparison of documents' display titles, using an empty title for a null document.
 * toString names the direction, for example "order by title DESC".
 */
package library.sort;

import app.cache.document.Document2;

public class TitleComparator<T extends Document2> extends CollatedComparator<T> {
    public TitleComparator(boolean ascending, String label) {
		super(ascending, label);
	}

	@Override
	public String getSortText(T document) {
		String title = "";
		if (document != null) {
			title = document.getDisplayTitle();
		}
		return title;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("order by title ").append(ascending ? "ASC" : "DESC");
		return sb.toString();
	}
}
