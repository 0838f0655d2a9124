/*
 * Orders books by author, then by display title, both compared with a tertiary-strength Collator.
 * The author also serves as the sort key and sort text, with an empty string for a null book.
 */
package library.sort;

import com.hw.cookie.ebookreader.model.BookInfos;

import java.text.Collator;

public class BookTitleComparator extends AbstractComparator<BookInfos> {
    public final Collator collator;

    public BookTitleComparator(String label) {
		super(label);
		collator = Collator.getInstance();
		collator.setStrength(Collator.TERTIARY);
	}

	@Override
	public String getSortKey(BookInfos book) {
		return book == null ? "" : book.getAuthor();
	}

	@Override
	public String getSortText(BookInfos book) {
		return getSortKey(book);
	}

	public int compare(BookInfos b1, BookInfos b2) {
		int compare = collator.compare(b1.getAuthor(), b2.getAuthor());
		return compare == 0 ? collator.compare(b1.getDisplayTitle(), b2.getDisplayTitle()) : compare;
	}
	
}
