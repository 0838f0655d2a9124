/*
 * A marker interface with no members, parameterised by a Document2 subtype.
 */
package app.cache.synchro;

import app.cache.document.Document2;

public interface CollectionContainer<T extends Document2> {
}
