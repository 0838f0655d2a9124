/*
 * Matches a book against search text by title, then author names, then tag names; the || chain
 * stops at the first hit.
 */
package app.search.filter;

import app.model.PairPredicate;
import app.metadata.model.MetadataItem;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;

import util.text.TextUtils2;

public class BookInfosFilter implements PairPredicate<BookInfos, String> {
    @Override
    public boolean apply(BookInfos bookInfos, String text) {
        return TextUtils2.matches(bookInfos.title, text) ||
                matchesMetadata(bookInfos, TypeMetadata.AUTHOR, text) ||
                matchesMetadata(bookInfos, TypeMetadata.TAG, text);
    }

    /**
     * True when any metadata value of the given type has a matching name; a book with no values of
     * that type gives false.
     */
    public static boolean matchesMetadata(BookInfos bookInfos, TypeMetadata metadataType, String text) {
        for (MetadataItem item : bookInfos.metadata.valuesFor(metadataType)) {
            if (TextUtils2.matches(item.name, text))
                return true;
        }
        return false;
    }
}
