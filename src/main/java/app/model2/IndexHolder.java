/*
 * A mutable int box, so several callers can share one index.
 */
package app.model2;

public class IndexHolder {
    public int index;

    public IndexHolder(int initialIndex) {
        this.index = initialIndex;
    }
}
