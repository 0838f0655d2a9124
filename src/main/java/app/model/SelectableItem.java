/*
 * Base for list items that carry a selection flag and expose their hash code widened to a Long.
 */
package app.model;

public class SelectableItem {

    public boolean selected;

    public Long hashCodeAsLong() {
        return Long.valueOf(hashCode());
    }
}
