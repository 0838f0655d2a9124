/*
 * A library filter entry that pairs a book, or a fallback name when there is no book, with a set
 * of per-page note counts. The total of those counts is computed once, in the constructor. The
 * name and title both come from the book's display title when a book is present.
 */
package app.library.filter2;

import app.model.CountedTitledEntity;
import app.model2.PageNoteCount;

import com.hw.cookie.ebookreader.model.BookInfos;

import java.util.Set;

public class CollectionEntry implements CountedTitledEntity {
    public final BookInfos bookInfos;
    public final String fallbackName;
    public Set<PageNoteCount> entries;
    public final int count;

    /**
     * Sums noteCount over all entries, so counts 2 and 5 give 7, and null or empty entries give 0.
     * Reassigning entries later does not change count.
     */
    public CollectionEntry(BookInfos bookInfos, String name, Set<PageNoteCount> entries) {
        this.bookInfos = bookInfos;
        fallbackName = name;
        this.entries = entries;
        int totalCount = 0;
        if (entries != null) {
            for (PageNoteCount pageNoteCount : entries) {
                totalCount += pageNoteCount.noteCount;
            }
        }
        this.count = totalCount;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public String getName() {
        // A null bookInfos switches both the name and the title to fallbackName.
        return this.bookInfos != null ? this.bookInfos.getDisplayTitle() : this.fallbackName;
    }

    @Override
    public String getTitle() {
        return this.bookInfos != null ? this.bookInfos.getDisplayTitle() : this.fallbackName;
    }
}
