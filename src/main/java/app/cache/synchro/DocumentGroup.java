/*
 * A marker interface with no members, typed by a Document2 subtype.
 */
package app.cache.synchro;

import app.cache.document.Document2;

public interface DocumentGroup<T extends Document2> {
}
