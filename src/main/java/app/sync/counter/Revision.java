/*
 * Holds a mutable revision number, starting at zero unless a value is passed in.
 */
package app.sync.counter;

public class Revision {
    public int number;

    public Revision() {
        number = 0;
    }

    public Revision(int number) {
        this.number = number;
    }
}
