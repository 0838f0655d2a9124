/*
 * Immutable pair of ints; the no-argument constructor gives 0 and 0.
 */
package app.synchro;

public class IntPair {
    public final int first, last;

    public IntPair() {
        first=0;
        last=0;
    }

    public IntPair(int first, int last) {
        this.first=first;
        this.last=last;
    }
}
