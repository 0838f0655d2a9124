/*
 * Immutable pairing of a revision with an IntPair span.
 */
package app.synchro;

import java.util.Date;

public class SyncPosition {

    public final int revision;

    public final IntPair span;

    public SyncPosition(Date updated, int revision, IntPair span) {
        this.revision = revision;
        this.span = span;
    }
}
