/*
 * Immutable label and value pair; the two int arguments are not stored.
 */
package app.reader.callbacks;

public final class StringPair {

    public final String label;

    public final String value;

    public StringPair(int IDMorph, int IDPer, String label, String value) {
        this.label = label;
        this.value = value;
    }
}
