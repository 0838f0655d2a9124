/*
 * Pairs two mutable sets of books, all books and the skipped ones; BookMoveTask subtracts
 * skippedBooks from its collection before syncing.
 */
package app.cloudsync;

import com.hw.cookie.ebookreader.model.BookInfos;

import java.util.HashSet;
import java.util.Set;

public class BookSetPair {
   public final Set<BookInfos> allBooks = new HashSet<BookInfos>();
   public final Set<BookInfos> skippedBooks = new HashSet<BookInfos>();
}
