/*
 * An immutable pair of from and to positions held as strings, with null-safe value equality and a
 * hash that matches it.
 */
package app.model2;

import app.util.StringBuilders;
import app.bookinfos.util.BookInfosUtil;

public class TextRange {
    public final String from;
    public final String to;

    public TextRange(String from, String to) {
        this.from = from;
        this.to = to;
    }

    /**
     * True only when both ends are set and differ; a null end or equal ends give false.
     */
    public boolean isDifferent() {
        return (this.from == null || this.to == null || this.from.equals(this.to)) ? false : true;
    }

    public TextRange reversed() {
        return new TextRange(this.to, this.from);
    }

    public boolean equals(Object o) {
        boolean z = false;
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        TextRange other = (TextRange) o;
        if (BookInfosUtil.equalsNullSafe(this.from, other.from) && BookInfosUtil.equalsNullSafe(this.to, other.to)) {
            z = true;
        }
        return z;
    }

    public int hashCode() {
        // Null ends hash as 0, matching the null-safe equals; e.g. both ends null gives (0 + 31) *
        // 31 + 0 = 961.
        return (((this.from == null ? 0 : this.from.hashCode()) + 31) * 31) + (this.to != null ? this.to.hashCode() : 0);
    }

    public String toString() {
        return StringBuilders.appendString(new StringBuilder("[Range: ").append(this.from).append(" to "), this.to, "]");
    }
}
