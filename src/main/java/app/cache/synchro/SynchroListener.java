/*
 * Callbacks reporting load progress per metadata item and per document, and the end of each
 * loading phase.
 */
package app.cache.synchro;

import app.cache.document.Document2;
import app.metadata.model.MetadataItem;

public interface SynchroListener<T extends Document2> {
    void onMetadataLoaded();

    void onMetadataProgress(MetadataItem item);

    void onDocumentsLoaded();

    void onDocumentProgress(T document);
}
