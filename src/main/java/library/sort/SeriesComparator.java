/*
 * Orders books by series: books with a series come before those without, same-series books follow
 * their parsed series number, and books without one fall back to title order. formatSeries builds
 * the shown key from the series title and number, while parseSeriesNumber turns the number text
 * into an Integer, a Double or the raw string.
 */
package library.sort;

import app.metadata.model.MetadataItem;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;

import java.text.Collator;
import java.util.Comparator;

import app.files.LocaleUtils;

public class SeriesComparator extends AbstractComparator<BookInfos> {
	/**
	 * TERTIARY strength, so case and accent differences count when comparing series names.
	 */
	public final Collator collator;
	public final Comparator<BookInfos> titleComparator = new TitleComparator<>(true, "title_label");

	public static String formatSeries(BookInfos book) {
		if (book == null) {
			return "";
		}

		final MetadataItem serie = book.getSeries();
		if (serie == null) {
			return "";
		}

        String seriesTitle = serie.getTitle();
        Comparable<?> comparable = parseSeriesNumber(book);
        if (comparable != null) {
            // Series "Dune" with number "2" gives "Dune - №2".
            seriesTitle += " - \u2116" + comparable;
        }
        return seriesTitle;
    }

    public static Comparable<?> parseSeriesNumber(BookInfos book) {
        final MetadataItem value = book.getSeriesNumber();
        if (value != null && value.name != null) {
			try {
				int i = Integer.parseInt(value.name);
				return i;
			} catch (NumberFormatException nfe) {
			}
			try {
				// The comma becomes a dot so "1,5" parses as 1.5; text such as "IV" fails both
				// parses and is returned as is.
				double i = Double.parseDouble(value.name.replace(',', '.'));
				return i;
			} catch (NumberFormatException nfe) {
			}
			return value.name;
		}
		return null;
	}

	public SeriesComparator(String label) {
		super(label);
		this.collator = Collator.getInstance();
		this.collator.setStrength(Collator.TERTIARY);
	}

	@Override
	public String getSortKey(BookInfos book) {
		return formatSeries(book);
	}

	@Override
	public String getSortText(BookInfos book) {
		return getSortKey(book);
	}

	public int compare(BookInfos b1, BookInfos b2) {
		final MetadataItem s1 = b1.getFirstMetadata(TypeMetadata.SERIE);
		final MetadataItem s2 = b2.getFirstMetadata(TypeMetadata.SERIE);

		int compare;

		// Books without a series rank after those with one.
		if (s1 == null && s2 == null) {
			compare = titleComparator.compare(b1, b2);
		} else if (s1 == null) {
			compare = 1;
		} else if (s2 == null) {
			compare = -1;
		} else if (s1.equals(s2)) {
			compare = compareSeriesValues(parseSeriesNumber(b1), parseSeriesNumber(b2));
		} else {
			// Different series items whose names the collator finds equal are ordered by number,
			// or by title when the numbers match.
			compare = collator.compare(s1.name, s2.name);
			if (compare == 0) {
				if (LocaleUtils.areEqual(parseSeriesNumber(b1), parseSeriesNumber(b2))) {
					compare = titleComparator.compare(b1, b2);
				} else {
                    compare = compareSeriesValues(parseSeriesNumber(b1), parseSeriesNumber(b2));
                }
            }
        }
        return compare;
    }

    public final int compareSeriesValues(Comparable<?> c1, Comparable<?> c2) {
        // Ranking is numbers first, by double value so Integer 2 precedes Double 2.5, then
        // strings, then anything else such as null, with two such values counted equal.
        boolean n1 = c1 instanceof Number;
        boolean n2 = c2 instanceof Number;

        if (n1 && n2) {
            return LocaleUtils.compare(((Number) c1).doubleValue(), ((Number) c2).doubleValue());
        } else if (c1 instanceof String && c2 instanceof String) {
            return LocaleUtils.compare(c1, c2);
        } else if (n1 || n2) {
            return n1 ? -1 : 1;
        }
        boolean t1 = c1 instanceof String;
        boolean t2 = c2 instanceof String;
        return t1 == t2 ? 0 : (t1 ? -1 : 1);
	}
}
