/*
 * Base for comparators ordering items by a date that subclasses supply through getDate, shown
 * through one shared DateFormat.
 */
package library.sort;

import app.shared.format.dates.DateFormats;

import java.text.DateFormat;
import java.util.Date;

abstract public class AbstractDateComparator<T> extends AbstractComparator<T> {
	public NaturalComparator<Date> dateComparator = new NaturalComparator<>();

	public static DateFormat dateFormat = DateFormats.getInstance().getDateFormat(3);

    public AbstractDateComparator() {
	}

	@Override
	public String getSortKey(T object) {
		return getSortText(object);
	}

	@Override
	public String getSortText(T object) {
		Date date = getDate(object);
		if (date == null) {
			return "";
		} else {
			// DateFormat instances are not thread-safe and this one is static, so formatting is
			// serialized.
			synchronized (AbstractDateComparator.class) {
				return dateFormat.format(date);
			}
		}
	}

	public int compare(T o1, T o2) {
		return dateComparator.compare(getDate(o1), getDate(o2));
	}

	public abstract Date getDate(T object);
}
