package app.cache.synchro;

import app.cache.document.Document2;
import app.metadata.model.MetadataItem;

public interface SynchroListener<T extends Document2> {
    void onSynchroStarted();

    void onItemSynchronized(MetadataItem item);

    void onSynchroFinished();

    void onDocumentSynchronized(T document);
}
