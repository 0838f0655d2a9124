/*
 * Immutable reader styling values: a background colour and horizontal and vertical margins.
 */
package app.model2;

import app.util.StringBuilders;

public class ReaderCss {
    public final int backgroundColor;
    public final int marginHorizontal;
    public final int marginVertical;

    public ReaderCss(int backgroundColor, int marginHorizontal, int marginVertical) {
        this.backgroundColor = backgroundColor;
        // Both margins are clamped to at least 1, so a zero or negative margin becomes 1.
        this.marginHorizontal = Math.max(marginHorizontal, 1);
        this.marginVertical = Math.max(marginVertical, 1);
    }

    public String toString() {
        return StringBuilders.appendInt(new StringBuilder("ReaderCss [backgroundColor=").append(this.backgroundColor).append(", marginHorizontal=").append(this.marginHorizontal).append(", marginVertical="), this.marginVertical, "]");
    }
}
