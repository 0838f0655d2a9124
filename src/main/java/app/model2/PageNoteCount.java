/*
 * An immutable pairing of a page with its note count; the page is a boxed Integer, so it can be
 * null.
 */
package app.model2;

import app.util.StringBuilders;

public class PageNoteCount {
    public final int noteCount;
    public final Integer page;

    public PageNoteCount(Integer page, int noteCount) {
        this.page = page;
        this.noteCount = noteCount;
    }

    public String toString() {
        return StringBuilders.appendInt(new StringBuilder("(").append(this.page).append(" => "), this.noteCount, " notes)");
    }
}
