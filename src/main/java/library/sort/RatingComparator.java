/*
 * Orders books by getRatingOrZero, then by display title with String.compareTo. The sort key shows
 * a rating such as "4/5", or is empty when the book or its rating is null.
 */
package library.sort;

import com.hw.cookie.ebookreader.model.BookInfos;

public class RatingComparator extends AbstractComparator<BookInfos> {
	public RatingComparator(String label) {
		super(label);
	}

	@Override
	public String getSortKey(BookInfos book) {
		String ret = "";
		if (book != null) {
			Integer rating = book.getRating();
			if (rating != null) {
				ret = rating + "/5";
			}
		}
		return ret;
	}

	@Override
	public String getSortText(BookInfos book) {
		return getSortKey(book);
	}

	public int compare(BookInfos b1, BookInfos b2) {
		int compare = Integer.valueOf(b1.getRatingOrZero()).compareTo(b2.getRatingOrZero());
		return compare == 0 ? b1.getDisplayTitle().compareTo(b2.getDisplayTitle()) : compare;
	}
}
