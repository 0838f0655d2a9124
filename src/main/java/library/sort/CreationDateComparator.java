/*
 * Returns a document's last-opened date, or null for a null document, to the
 * AbstractDateComparator base.
 */
package library.sort;

import app.cache.document.Document2;

import java.util.Date;

public class CreationDateComparator<T extends Document2> extends AbstractDateComparator<T> {
	@Override
	public Date getDate(T document) {
		Date date = null;
		if (document != null) {
			date = document.getLastOpenedDate();
		}
		return date;
	}
}
