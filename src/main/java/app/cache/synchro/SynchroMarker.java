/*
 * Empty generic interface that only binds an implementation to a Document2 subtype.
 */
package app.cache.synchro;

import app.cache.document.Document2;

public interface SynchroMarker<T extends Document2> {
}
