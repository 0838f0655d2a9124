/*
 * Synchronization source that can also upload a whole document.
 */
package app.cache.synchro;

import app.cache.document.Document2;

public interface SynchroWriter<T extends Document2> extends SynchroSource<T> {
    void upload(T document);
}
