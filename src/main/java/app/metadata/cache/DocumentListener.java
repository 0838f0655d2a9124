/*
 * Callbacks a document store answers: synchronize, and notice of each insert or update.
 */
package app.metadata.cache;

import app.cache.document.Document2;

public interface DocumentListener<T extends Document2> {

    void synchronize();

    void onInsert(T doc);

    void onUpdate(T doc);
}
